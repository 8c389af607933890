/*
 * Checks the scope is still active for each streamed Command, feeds it to the task's
 * ConversationStreamState and, by the returned ResponseStyle, throttles a partial redraw through
 * the shared timestamp, clears and redraws, or ignores it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class AskEventCollector(
    private val scope: CoroutineScope,
    private val task: AskTask,
    private val ref: Ref.LongRef
) : FlowCollector<Command> {
    override suspend fun emit(event: Command) {
        scope.ensureActive()
        val streamState = AskTask.getConversationState(task)
        when (streamState.handleEvent(event)) {
            ResponseStyle.STREAMED_TEXT -> AskTask.throttleUpdateEntry(ref, task)
            ResponseStyle.CONVERSATION -> AskTask.clearAndShow(task)
            ResponseStyle.NOTHING -> Unit
        }
    }
}
