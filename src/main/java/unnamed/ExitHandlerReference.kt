package unnamed

import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The puppet session's exit path as a function value: [cleaner] removes the discovery file, then
 * ends the platform or the process as the abort flag says.
 */
class ExitHandlerReference(private val cleaner: TempFileCleaner) : (AtomicBoolean, Path) -> Unit {
    override fun invoke(aborted: AtomicBoolean, path: Path) = cleaner.cleanup(aborted, path)
}
