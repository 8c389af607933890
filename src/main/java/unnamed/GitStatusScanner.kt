/*
 * Builds a FolderStatus for one folder. It runs a JGit status call limited to the folder's
 * repository-relative path and reduces each reported file to the direct child it lies under.
 * Ignored files directly inside the folder are added last. The Git handle is closed on leaving
 * use, after both loops have run, and the scan time is logged at debug level.
 */
package unnamed

import java.nio.file.Path

import org.apache.logging.log4j.LogManager
import org.eclipse.jgit.api.Git

// Runs JGit status limited to the shown folder and aggregates the per-path flags onto the
// direct children; a subfolder is marked conflicting or changed by what is found underneath.
class GitStatusScanner(
    private val teamFolder: TeamFolder,
) {
    fun scan(path: Path): FolderStatus {
        val start = System.nanoTime()
        val base = teamFolder.toRepoPath(path).value

        val statuses = HashMap<String, FileChangeStatus>()
        Git(teamFolder.repository.repository).use { git ->
            val command = git.status()
            // An empty base means the work-tree root, so no path filter is added and the whole
            // tree is scanned.
            if (base.isNotEmpty()) command.addPath(base)
            val status = command.call()

            for (file in StatusCollector.collectStatus(status, teamFolder.headId)) {
                // With base "docs", the path "docs/a/b.txt" becomes "a/b.txt" and yields
                // ChildEntry("a", isLeaf = false). The path "docs2/x" gives null, because the
                // prefix must end with a slash.
                val child = relativeEntry(file.path.value, base) ?: continue
                addEntry(statuses, child, StatusClassifier.classify(file.flags))
            }
            // Ignored files directly inside the folder are marked as skipped unless already listed.
            for (ignored in status.ignoredNotInIndex) {
                val child = relativeEntry(ignored, base) ?: continue
                if (child.isLeaf) statuses.putIfAbsent(child.name, FileChangeStatus.SKIPPED)
            }
        }
        val millis = (System.nanoTime() - start) / 1_000_000
        log.debug { describeScan(path, statuses, millis) }
        return FolderStatus(path, statuses)
    }

    private fun addEntry(
        statuses: MutableMap<String, FileChangeStatus>,
        entry: ChildEntry,
        status: FileChangeStatus,
    ) {
        // A direct file overwrites whatever its name held, so for duplicate names the last status
        // wins.
        if (entry.isLeaf) {
            statuses[entry.name] = status
        } else {
            // For a subfolder, SAVED and SKIPPED add nothing and any other status becomes CHANGED.
            // If the entry already holds CONFLICTING, it is left as it is, so one conflict below
            // keeps the folder conflicting whatever files come later.
            val asChanged = status.toChangedStatus() ?: return
            if (statuses[entry.name] != FileChangeStatus.CONFLICTING) statuses[entry.name] = asChanged
        }
    }

    private fun FileChangeStatus.toChangedStatus(): FileChangeStatus? =
        when (this) {
            FileChangeStatus.CONFLICTING -> FileChangeStatus.CONFLICTING
            FileChangeStatus.CHANGED,
            FileChangeStatus.NEW,
            FileChangeStatus.DELETED,
            -> FileChangeStatus.CHANGED
            FileChangeStatus.SAVED, FileChangeStatus.SKIPPED -> null
        }

    private fun relativeEntry(
        path: String,
        base: String,
    ): ChildEntry? {
        val inside =
            when {
                base.isEmpty() -> path
                path.startsWith("$base/") -> path.substring(base.length + 1)
                else -> return null
            }
        val index = inside.indexOf('/')
        return if (index < 0) {
            ChildEntry(inside, isLeaf = true)
        } else {
            ChildEntry(inside.substring(0, index), isLeaf = false)
        }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private fun describeScan(
            path: Path,
            statuses: Map<String, FileChangeStatus>,
            millis: Long,
        ) = "File explorer status: $path, ${statuses.size} entries, $millis ms"
    }
}
