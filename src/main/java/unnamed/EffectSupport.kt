package unnamed

import com.alravia.dbschema.ai.mcp.puppet.video.effect.EffectUntil

/**
 * The checks and the clip-time wait of the tools that show an effect of the drawn cursor in a video session.
 */
object EffectSupport
{
    /**
     * The running session, or a refusal that tells the caller to start one.
     *
     * @throws DetailedException when no session is recording
     */
    fun requireSession(registry: VideoSessionRegistry, toolName: String): PuppetVideoSession =
        registry.context ?: throw noSessionError(
            registry,
            "tool \"$toolName\" has nothing to show an effect in",
            "start one with video_start_session"
        )

    /**
     * The wait a tool's arguments ask for: `durationMs` one that ends the effect by itself, `until nextCall`
     * one that the next call ends, neither the given fallback.
     *
     * @throws DetailedException when both are given, or when `durationMs` is not above 0
     */
    fun resolveEffect(durationMs: Long?, until: EffectUntil?, fallback: CallWait, toolName: String): CallWait
    {
        // Both arguments together are refused rather than one silently winning, since each names a
        // different way for the effect to end.
        if (durationMs != null && until != null)
        {
            throw newToolError(
                "tool \"$toolName\" was given both durationMs and until, and an effect ends by one "
                    + "of them; give durationMs for an effect that ends by itself, or until for one "
                    + "that the next call ends"
            )
        }

        // Zero and negative durations are refused here, so a TimedCallWait is only ever built with
        // 1 ms or more.
        if (durationMs != null && durationMs <= 0L)
        {
            throw newToolError(
                "the durationMs ${durationMs} of tool \"$toolName\" is not above 0; an effect shows for "
                    + "1 ms or more"
            )
        }

        // A duration takes precedence over until; with neither given, or an until other than
        // NEXT_CALL, the caller's fallback applies.
        return when
        {
            durationMs != null -> TimedCallWait(durationMs)
            until == EffectUntil.NEXT_CALL -> UntilNextCall.INSTANCE
            else -> fallback
        }
    }

    /**
     * Waits, within what remains of the call's deadline, for the session's clip time to reach [clipTime].
     *
     * @param clipTime the clip time at which the effect fades in
     * @throws DetailedException when the recording has ended or the deadline runs out first
     */
    fun fadeInClipTime(session: PuppetVideoSession, clipTime: Long, deadline: CallDeadline): Long
    {
        // The wait is bounded by the deadline's remaining time, so a stalled clip clock fails the
        // call instead of blocking it.
        return when (val policy = session.awaitFrame(clipTime, deadline.remaining()))
        {
            is TimedWait -> policy.timeout
            is ValueHolder -> throw recordingEndedError(session, deadline.name)
            // A null answer means the remaining time ran out before the clip time reached the
            // fade-in point.
            null ->
                // the deadline ran out before the clip time got there
                throw newToolError(
                    "the clip time reached only ${session.currentTimeMillis()} ms of the $clipTime ms at which "
                        + "the effect of tool \"${deadline.name}\" would have faded in before the call's bound "
                        + "of ${deadline.timeout.toMillis()} ms ran out: the application thread pulsed too seldom "
                        + "for the clip time to keep up with the clock, being busy or stuck"
                )
        }
    }

    /**
     * The refusal for an effect whose recording has ended, so that its clip time moves no more.
     */
    fun recordingEndedError(session: PuppetVideoSession, toolName: String): DetailedException =
        newToolError(
            "the recording of \"${session.outputPath}\" has ended, so its clip time moves no more and the effect "
                + "of tool \"$toolName\" can never fade in; stop the session with video_stop_session, "
                + "which answers what became of the clip"
        )
}
