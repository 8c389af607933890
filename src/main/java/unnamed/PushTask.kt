/*
 * Fetches and then pushes through the owner's store on a background thread, and refuses to push
 * when the fetch reports a positive behind count. Results are combined into a PushOutcome, whose
 * summary is shown as a message when up to date and as an error otherwise. Expected failures are
 * shown without a stack trace. Other failures are shown with the exception, and a transport error
 * also asks for credentials and runs a new push task.
 */
package unnamed

import javafx.concurrent.Task
import javafx.scene.control.ButtonType
import org.eclipse.jgit.api.errors.TransportException
import org.eclipse.jgit.transport.PushResult

class PushTask(private val owner: GitPane) : Task<Iterable<PushResult>>() {

    private fun fetchAndPush(): Iterable<PushResult> {
        updateMessage("Fetching from origin...")
        val behindCount = owner.store.fetchBehindCount()
        // A null or zero count lets the push go ahead, while a count of 3 aborts with a
        // ModelFormatException carrying the owner's aheadMessage text; failed() then shows that
        // text without a stack trace.
        if (behindCount != null && behindCount > 0) {
            throw ModelFormatException(owner.aheadMessage(behindCount))
        }
        updateMessage("Running GIT push...")
        owner.beginPush()
        return owner.store.push()
    }

    override fun succeeded() {
        val outcome = PushOutcome.fromPushResults(value)
        val summary = outcome.buildSummary()
        GitPane.logger.info { summary }
        when {
            outcome.isUpToDate -> owner.rx.showMessage(owner.findScene(), summary)
            else -> {
                owner.rx.showError(owner.findScene(), summary)
            }
        }
        owner.finishOperation()
    }

    override fun failed() {
        when {
            exception is ModelFormatException || exception is NoOriginRemoteException -> {
                GitPane.logger.info { exception.localizedMessage }
                owner.rx.showError(owner.findScene(), exception.localizedMessage)
                owner.finishOperation()
            }
            else -> {
                owner.rx.showError(owner.findScene(), exception.localizedMessage, exception)
                GitPane.logger.error(exception) { exception.localizedMessage }
                if (exception is TransportException) {
                    GitPane.logger.error(exception)
                    // Ask the user and retry the push once the dialog is confirmed
                    val scene = owner.findScene()
                    CredentialsDialog(scene, owner.store.transportConfig).showDialog()
                        .filter { it == ButtonType.OK }
                        .ifPresent { owner.rx.runTask(owner.gitPush()) }
                }
            }
        }
    }

    override fun call(): Iterable<PushResult> {
        return fetchAndPush()
    }
}
