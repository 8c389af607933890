package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NoVideoSession

/**
 * The refusal of a call that needs a recording video session when none records; its wording tells a session
 * that is being stopped apart from no session at all.
 */
fun noSessionError(registry: VideoSessionRegistry, reason: String, hint: String): DetailedException
{
    // A session that is being stopped gets its own wording, telling the caller to wait for
    // video_stop_session instead of starting another session.
    val reason = registry.closedSession?.let { closed ->
        "the video session \"${closed.sessionId}\" is being stopped, so it records no more and $reason; wait " +
            "for the call of video_stop_session that stops it to answer, then $hint"
    } ?: "no video session is recording, so $reason; $hint"

    // The payload names video_start_session whichever wording was chosen.
    return DetailedException(
        reason,
        JsonEncoder.encode(
            NoVideoSession.serializer(),
            NoVideoSession(startTool = "video_start_session")
        )
    )
}
