/*
 * Adds a caption to the encoder of the active recording session and answers with the clip time its
 * fade-in reached. process reads the current call's deadline first, then checks the argument
 * combinations in validate, resolves the duration from durationMs and until, fetches the session
 * from the registry, and only then hands style, text, title and duration to
 * session.encoder.addCaption. The fade-in handle that call returns is waited on under the deadline
 * by EffectSupport.fadeInClipTime, so a failed check or session lookup leaves the encoder
 * untouched.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoShowCaptionResult
import com.alravia.dbschema.ai.mcp.puppet.video.effect.CaptionStyle

class VideoShowCaptionTool(private val sessionHost: VideoSessionRegistry, private val callContext: CallContextHolder) : AiToolHandler<VideoShowCaptionArguments, VideoShowCaptionResult> {

    override val name: String = "video_show_caption"

    override val description: String = "Shows a caption over the recording session's frames: a bar, a pill in the lower third at most 70% of the frame wide, or a card, a title and a text in the middle of the frame dimmed and blurred. Answers once the caption has faded in, over 150 ms, with shownAt, the clip time at which it had, and fadeMs, how long each fade takes. It then shows for durationMs, 2000 ms when left out, and fades out; a bar given until: \"next-call\" shows until the next call of a tool that delivers input, of video_show_caption or of video_highlight_target instead, and then fades out over fadeMs. A bar shows its text; a card shows a title, a text, or both, and takes durationMs only. NO_VIDEO_SESSION while none records. The stop of the session takes it down"

    /**
     * Declared as a background task, since process waits for the caption's fade-in before it
     * answers.
     */
    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

    override fun process(p: VideoShowCaptionArguments): VideoShowCaptionResult {
        // The fade-in is waited on under the bound of the current call.
        val deadline = callContext.getCurrent() ?: error("tool \"$name\" ran outside a call, so it has no bound to wait for the fade-in under")
        validate(p)
        // durationMs and until are resolved together, with a TimedCallWait of 2 000 ms as the
        // fallback; the resulting value is what addCaption receives as its duration.
        val durationMs = EffectSupport.resolveEffect(p.durationMs, p.until, TimedCallWait(2_000), name)
        val session = EffectSupport.requireSession(sessionHost, name)
        if (session.currentClip() != null) throw EffectSupport.recordingEndedError(session, name)
        val fadeIn = session.encoder.addCaption(p.style, p.text, p.title, durationMs)
        // fadeMs is always the fixed CAPTION_FADE_MS of 150, whatever the arguments; shownAt comes
        // from the wait on the fade-in handle.
        return VideoShowCaptionResult(shownAt = EffectSupport.fadeInClipTime(session, fadeIn, deadline), fadeMs = CAPTION_FADE_MS)
    }

    /**
     * Rejects bad argument combinations before any session is touched. The checks run in order and
     * the first match throws, so a bar given a blank title reports the title-with-bar error, not
     * the blank-title one. A card with only a title passes, while a card given until fails even
     * when its text and title are fine.
     */
    private fun validate(p: VideoShowCaptionArguments) {
        if (p.text != null && p.text.isBlank()) throw newToolError("the text of tool \"$name\" is blank, and a caption shows its text; give the words to show")
        if (p.style == CaptionStyle.BAR && p.title != null) throw newToolError("tool \"$name\" was given a title with the style bar, and a bar shows its text alone; give the style card to show a title, or put the words into text")
        if (p.title != null && p.title.isBlank()) throw newToolError("the title of tool \"$name\" is blank, and a card shows its title; give the words to show")
        if (p.style == CaptionStyle.BAR && p.text == null) throw newToolError("tool \"$name\" was given no text for a bar, and a bar shows its text; give the words to show")
        if (p.style == CaptionStyle.CARD && p.text == null && p.title == null) throw newToolError("tool \"$name\" was given a card with neither a title nor a text, and a card shows one or both; give a title, a text, or both")
        if (p.style == CaptionStyle.CARD && p.until != null) throw newToolError("tool \"$name\" was given until with the style card, and a card dims and blurs the whole frame, so it takes durationMs only; give durationMs, and hold the frame after it for as long as it should be read")
    }

    companion object {
        private const val CAPTION_FADE_MS = 150L
    }
}
