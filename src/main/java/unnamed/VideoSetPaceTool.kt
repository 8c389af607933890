/*
 * Tool handler that changes the pace of the active recording session. It first checks the
 * requested fields, then finds the current session, then merges the change into that session's
 * pace.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import com.alravia.dbschema.ai.mcp.puppet.action.gesture.PaceChange

class VideoSetPaceTool(private val session: VideoSessionRegistry) : AiToolHandler<PaceChange, Pace> {

    override val name: String = "video_set_pace"

    override val description: String =
        "Changes how fast the recording session's gestures happen, from the next gesture on: each field " +
            "given takes the place of the one in force, and a field left out keeps its value. Answers the " +
            "whole pace in force. Refused where a field is at or below 0, naming it, and with " +
            "NO_VIDEO_SESSION while none records"

    override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

    override fun process(arguments: PaceChange): Pace {
        // This check runs before the session lookup, so a field at or below 0 is refused even
        // while nothing records.
        arguments.requirePositive("video_set_pace", "")
        // With no current session the call fails here, and the pace is left untouched.
        val active = session.currentSession ?: throw noSessionError(
            registry = session,
            reason = "there is no pace to change",
            hint = "start one with video_start_session, which takes the pace as well"
        )
        // updatePace hands the pace in force to resolve, and whatever updatePace returns becomes
        // the tool's answer.
        return active.updatePace { arguments.resolve(it) }
    }
}
