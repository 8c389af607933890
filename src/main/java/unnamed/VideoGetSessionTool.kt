/*
 * Answers a query about the registry's current video session. With no session it returns only
 * recording = false and leaves every other field null. With one, it reads the clip time, the
 * cursor position and the pace from that session. It asks nodeLocator to name what the cursor is
 * over, and passes the window list from windowsProvider through the session's filter to get the
 * clipped windows.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.video.CursorInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.video.VideoGetSessionResult

class VideoGetSessionTool(
    private val session: VideoSessionRegistry,
    // lists the windows that are showing now
    private val windowsProvider: () -> List<WindowInfo>,
    // names what the drawn cursor is over
    private val nodeLocator: Formatter
) : AiToolHandler<VideoGetSessionArguments, VideoGetSessionResult>
{
    override val name: String = "video_get_session"
    override val description: String =
        "Reports whether a video session is recording, and while one is, the clip time so far in milliseconds, " +
            "where the drawn cursor is and the id path of the node under it, the pace of its gestures, and the " +
            "showing windows that reach outside the canvas. The clip time is the frames so far at the session's " +
            "rate, repeats included, and is what a caller lays narration by. Answers in the middle of a gesture too"

    override fun process(arguments: VideoGetSessionArguments): VideoGetSessionResult
    {
        // Read once, so every field below comes from the same session object even if the
        // registry's value changes while the answer is built.
        val current = session.currentSession ?: return VideoGetSessionResult(recording = false)
        val position = current.context.position

        return VideoGetSessionResult(
            recording = true,
            elapsedMs = current.currentTimeMillis(),
            cursor = CursorInfo(position.x, position.y, over = nodeLocator.format(current.context)),
            pace = current.pace,
            clipped = current.filterWindows(windowsProvider())
        )
    }

    companion object
}
