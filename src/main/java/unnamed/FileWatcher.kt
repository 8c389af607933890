/*
 * Registers up to two paths with a DirectoryWatcher for create, delete and modify events, then
 * drains every pending watch key on each pollChanges call and reduces them to one WatchState.
 * Polling finds nothing until watch has registered a path, and each watch call cancels earlier
 * keys first. A failed registration leaves that key null and keeps the message in lastError. close
 * cancels the keys before closing the service.
 */
package unnamed

import java.io.IOException
import java.nio.file.Path
import java.nio.file.StandardWatchEventKinds.ENTRY_CREATE
import java.nio.file.StandardWatchEventKinds.ENTRY_DELETE
import java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY
import java.nio.file.StandardWatchEventKinds.OVERFLOW
import java.nio.file.WatchEvent.Kind
import java.nio.file.WatchKey

import org.apache.logging.log4j.LogManager

// Watches a folder and an optional second path and reports what each poll has seen.
class FileWatcher(
    private val service: DirectoryWatcher,
) : AutoCloseable {
    // Number of polls that returned events.
    @Volatile
    var changeCount: Long = 0
        private set
    var lastError: String? = null
        private set

    /**
     * Never reset, even by watch, so only the first registration failure of this object is logged.
     */
    private var errorLogged = false
    private var rootKey: WatchKey? = null

    private var secondaryKey: WatchKey? = null

    // Replaces any earlier watches.
    fun watch(
        path: Path,
        secondaryPath: Path?,
    ) {
        cancelKeys()
        lastError = null
        rootKey = register(path)
        secondaryKey = secondaryPath?.let(::register)
    }

    fun pollChanges(): WatchState? {
        var events = 0
        var overflow = false
        var root = false
        var secondary = false

        var key = service.pollKey()
        while (key != null) {
            val eventList = key.pollEvents()
            if (eventList.isNotEmpty()) {
                events += eventList.size
                // Any key other than secondaryKey counts as the root, including every key when no
                // secondary path is watched.
                if (key === secondaryKey) secondary = true else root = true
                overflow = overflow || eventList.any { overflowEvent -> overflowEvent.kind() == OVERFLOW }
            }
            // Returns the key to the ready state so later events are signalled again; a key left
            // unreset stops being queued.
            key.reset()
            key = service.pollKey()
        }

        // Keys that only returned empty event lists also give null and leave changeCount
        // unchanged.
        if (events == 0) return null
        changeCount += 1
        return WatchState(overflow = overflow, rootChanged = root, secondaryChanged = secondary)
    }

    override fun close() {
        cancelKeys()
        service.close()
    }

    private fun register(path: Path): WatchKey? =
        try {
            service.register(path, *eventKinds)
        } catch (e: IOException) {
            lastError = e.message
            if (!errorLogged) {
                errorLogged = true
                log.debug(e) { missingChangesMessage(path) }
            }
            null
        }

    private fun cancelKeys() {
        rootKey?.cancel()
        rootKey = null
        secondaryKey?.cancel()
        secondaryKey = null
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private val eventKinds: Array<Kind<*>> = arrayOf(ENTRY_CREATE, ENTRY_DELETE, ENTRY_MODIFY)

        private fun missingChangesMessage(path: Path) = "The file system holding [$path] reports no changes"
    }
}
