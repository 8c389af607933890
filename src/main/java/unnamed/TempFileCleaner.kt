package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The body of the best-effort cleanup that deletes the recorder's unfinished capture.
 *
 * A callback stands in for each report, so a test runs the body on the calling thread.
 */
class TempFileCleaner(
    private val onAborted: () -> Unit,
    private val onFinished: () -> Unit,
    private val onDiscarded: () -> Unit
) {

    fun cleanup(aborted: AtomicBoolean, path: Path) {
        try {
            // Deleting comes first, so the reports run after the file is gone or has been left
            // behind.
            Files.deleteIfExists(path)
        } catch (e: IOException) {
            // best effort: a file that cannot be deleted is left behind
        }
        // An aborted capture reports both aborted and discarded, in that order.
        if (aborted.get()) {
            onAborted()
            onDiscarded()
        }
        // onFinished runs on every call, aborted or not, and even when the delete failed.
        onFinished()
    }

    companion object {
        val cleanupTimeout: Duration = 30.seconds
    }
}
