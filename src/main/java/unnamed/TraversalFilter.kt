package unnamed

import java.nio.file.Path

/**
 * Decides whether a path met while traversing should be processed, based on the status of a root.
 */
internal object TraversalFilter {
    /**
     * Returns true when [candidate] lies under [root], when [root] has no status, or when the
     * status of [root] is neither saved nor skipped.
     */
    fun shouldProcess(root: Path, candidate: Path, statusOf: (Path) -> FileChangeStatus?): Boolean {
        // Paths under the root are always processed, whatever the root's status.
        if (candidate.startsWith(root)) return true
        val status = statusOf(root) ?: return true
        // Any other status, such as a changed one, lets paths outside the root through.
        return status != FileChangeStatus.SAVED && status != FileChangeStatus.SKIPPED
    }
}
