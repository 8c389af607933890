package unnamed

object GestureSessionFactory {

    fun create(
        sessionContext: ContextHolder,
        keyboard: KeyboardDriver,
        runner: GestureRunner,
        buttons: Formatter,
        bound: CallContextHolder,
    ): InputSession? {
        // Without a context there is nothing to drive, so no session is made and the caller gets
        // null.
        val context = sessionContext.context ?: return null
        return InputSession(context, keyboard, runner, buttons, bound)
    }
}
