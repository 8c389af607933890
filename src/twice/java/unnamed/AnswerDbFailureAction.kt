/*
 * Wraps answerCreateDatabaseFailure as a Throwable-to-Boolean function for one dialog.
 */
package unnamed

internal class AnswerDbFailureAction(private val dialog: ConnectionDialog) : (Throwable) -> Boolean {
    override fun invoke(ex: Throwable): Boolean {
        return answerCreateDatabaseFailure(dialog, ex)
    }
}
