/*
 * Builds a PacedInput from the session's context and the given collaborators, or returns null
 * while no context is held.
 */
package unnamed

internal object GestureSessionFactory {

    fun create(
        sessionContext: ContextHolder,
        keyboard: KeyboardDriver,
        runner: GestureRunner,
        buttons: Formatter,
        bound: CallContextHolder,
    ): PacedInput? {
        val context = sessionContext.context ?: return null
        return PacedInput(context, keyboard, runner, buttons, bound)
    }
}
