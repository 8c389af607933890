/*
 * Forwards DirectoryWatcher calls to one WatchService created with the instance. pollKey does not
 * block and returns null when no key is signalled, and close ends the service for all registered
 * keys.
 */
package unnamed

import java.nio.file.FileSystems
import java.nio.file.Path
import java.nio.file.WatchEvent
import java.nio.file.WatchKey
import java.nio.file.WatchService

// DirectoryWatcher backed by the default file system's watch service.
class WatchServiceAdapter : DirectoryWatcher {
    private val watchService: WatchService = FileSystems.getDefault().newWatchService()

    override fun register(
        path: Path,
        vararg kinds: WatchEvent.Kind<*>,
    ): WatchKey = path.register(watchService, *kinds)

    override fun pollKey(): WatchKey? = watchService.poll()

    override fun close() = watchService.close()
}
