/*
 * Runs as a background task that calls the retry action on success and, on failure, asks the user
 * what to do next.
 */
package unnamed

import javafx.scene.control.ButtonBar

class RetryDownloadTask(
    private val owner: WelcomeWindow,
    private val retryAction: () -> Unit
) : BackgroundTask2() {

    override fun succeeded() {
        retryAction()
    }

    override fun failed() {
        super.failed()
        // YES schedules a new task with the same action, so a failed retry asks again. APPLY opens
        // the support dialog, and any other answer does nothing.
        when (owner.getPageBuilder().choose(owner, "retryDownloadSamplesDialog", ButtonBar.ButtonData.YES, ButtonBar.ButtonData.APPLY)) {
            ButtonBar.ButtonData.YES -> owner.getPageBuilder().runTask(RetryDownloadTask(owner, retryAction))
            ButtonBar.ButtonData.APPLY -> SupportDialog(owner.window).showDialog()
            else -> {}
        }
    }
}
