/*
 * The request task created by AiEditorPane. On each outcome it releases the pane's currentTask
 * slot and returns the pane to IDLE, but after a cancel it does so only if it was still current.
 */
package unnamed

import kotlin.time.Instant

class AiRequestTask(
    private val owner: AiEditorPane,
    conversation: Conversation,
    instant: Instant
) : AskTask(owner, conversation, instant) {

    override fun succeeded() {
        owner.clearRequestIf(this)
        super.succeeded()
        owner.inputArea.clear()
        owner.setState(ProviderStatus.IDLE)
    }

    override fun failed() {
        owner.clearRequestIf(this)
        super.failed()
        owner.setState(ProviderStatus.IDLE)
        owner.getDialogs().showError(owner.scene, exception.message.toString(), exception)
    }

    override fun cancelled() {
        // Read before clearRequestIf nulls the slot. resetRequest nulls it first, so the state is
        // left to resetRequest.
        val wasCurrent = owner.currentTask === this
        owner.clearRequestIf(this)
        super.cancelled()
        if (wasCurrent) {
            owner.setState(ProviderStatus.IDLE)
        }
        // The answer panel is refreshed only if this task's conversation is still the one shown.
        if (conversation === owner.getConversation()) {
            owner.getAnswerPanel().refresh()
        }

    }

}
