/*
 * Saves the workspace in a background task, refreshing the localizer on success and showing the
 * exception's localized message on failure.
 */
package unnamed

import javafx.concurrent.Task

class SaveTask2(private val owner: Workspace) : Task<Unit>() {

    protected fun save() {
        updateMessage("Saving...")
        owner.save()
    }

    override fun succeeded() {
        owner.localizer.refresh()
    }

    override fun failed() {
        owner.localizer.showError(owner, exception.localizedMessage, exception)
    }

    override fun call() {
        save()
    }
}
