/*
 * Serializes work on a target path by using a sibling directory, named after the target with
 * ".lock" added, as a marker that is created atomically. withLock keeps retrying creation until a
 * two-second deadline and calls onWait between tries. Markers older than ten seconds are deleted
 * as stale. If the deadline passes, the block still runs, but without holding the marker.
 */
package unnamed

import java.io.IOException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.time.Duration
import java.time.InstantSource

internal class FileLock2(
    private val clock: InstantSource,
    private val onWait: (Duration) -> Unit
) {

    fun lockFileFor(target: Path): Path =
        target.resolveSibling("${target.fileName}.lock")

    fun <T> withLock(target: Path, duringLock: () -> T): T {
        val marker = lockFileFor(target)
        val locked = tryAcquire(marker)
        try {
            return duringLock()
        } finally {
            if (locked) release(marker)
        }
    }

    private fun tryAcquire(marker: Path): Boolean {
        val deadline = clock.instant().plus(lockTimeout)
        while (true) {
            try {
                // createDirectory throws if the path already exists, so only one caller at a time
                // succeeds in creating the marker.
                Files.createDirectory(marker)
                return true
            } catch (_: FileAlreadyExistsException) {
                // A stale marker is deleted and creation is retried at once, with no wait and no
                // deadline check; a delete that fails falls through to the timeout path.
                if (isStale(marker) && tryDeleteStale(marker)) continue
                if (!clock.instant().isBefore(deadline)) return false
                onWait(retryDelay)
            }
        }
    }

    private fun release(marker: Path) {
        try {
            Files.deleteIfExists(marker)
        } catch (_: IOException) {
        }
    }

    private fun isStale(marker: Path): Boolean {
        val modified = try {
            Files.getLastModifiedTime(marker).toInstant()
        } catch (_: NoSuchFileException) {
            return false
        }
        // For example, a marker last modified 11 seconds ago is stale, one modified 9 seconds ago
        // is not, and one already removed is never stale.
        return modified.isBefore(clock.instant().minus(staleAfter))
    }

    private fun tryDeleteStale(marker: Path): Boolean =
        try {
            Files.deleteIfExists(marker)
            true
        } catch (_: IOException) {
            false
        }

    companion object {
        private val staleAfter = Duration.ofSeconds(10)
        private val lockTimeout = Duration.ofSeconds(2)
        private val retryDelay = Duration.ofMillis(100)
    }
}
