package unnamed

import javafx.concurrent.Task

/**
 * Downloads and installs the JDBC driver [driver] for the dialog [owner] that started it, with the
 * download's status and progress on the task. Subclasses act on the dialog when it succeeds.
 */
open class OwnedTask(protected val owner: DialogBase<*>, private val driver: String) : Task<Void?>() {

    // Void rather than Unit: the Java subclasses can then override call's Task signature.
    override fun call(): Void? {
        DriverDownloader.download(driver, { isCancelled }, { updateMessage(it) }) { done, total -> updateProgress(done, total) }
        return null
    }
}
