package unnamed

// Lets a tool answer its call early; an answer or failure that comes after the call was already
// answered is only logged.
class LateAnswerSink(private val owner: ToolCallAnswer2) : Observer {

    /**
     * Called by the tool itself; the boolean from complete tells whether this answer came first.
     */
    override fun onNext(value: Any?) {
        if (!owner.complete(value)) {
            LogProvider.logger.debug { lateAcceptMessage() }
        }
    }

    override fun onError(e: Throwable) {
        if (!owner.completeExceptionally(e)) {
            LogProvider.logger.debug(e) { lateFailMessage() }
        }
    }

    private fun lateAcceptMessage(): String {
        return "tool \"${owner.toolName}\" was answered early after its call had already been answered; the second answer is dropped"
    }

    private fun lateFailMessage(): String {
        return "tool \"${owner.toolName}\" was failed early after its call had already been answered; the failure is dropped"
    }
}
