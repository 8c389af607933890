/*
 * Runs a caller-supplied action as a JavaFX background task and publishes the given message before
 * starting it. On success it ends the owner's operation and shows the success text; on failure it
 * logs the exception and shows it before ending the operation.
 */
package unnamed

import javafx.concurrent.Task

class GitActionTask(
    private val message: String,
    private val action: () -> Unit,
    private val owner: GitPane,
    private val successMessage: String,
) : Task<Unit>() {

    private fun runAction() {
        updateMessage(message)
        action()
    }

    override fun succeeded() {
        owner.finishOperation()
        owner.rx.showMessage(owner.findScene(), successMessage)
    }

    override fun failed() {
        GitPane.logger.error(exception) { exception.localizedMessage }
        owner.rx.showError(owner.findScene(), exception.localizedMessage, exception)
        owner.finishOperation()
    }

    override fun call() {
        runAction()
    }
}
