package unnamed

import org.eclipse.jgit.diff.DiffEntry
import org.eclipse.jgit.lib.ObjectId
import org.eclipse.jgit.revwalk.RenameCallback
import org.eclipse.jgit.revwalk.RevCommit

/**
 * Collects rename sources found while walking history: the old path of each renamed file, keyed by the
 * commit in which the rename was found.
 */
class RenameRecorder internal constructor(private val renameSources: LinkedHashMap<ObjectId, String>) : RenameCallback() {
    // Only renames tied to a commit are recorded.
    override fun renamed(entry: DiffEntry) {
    }

    /**
     * A later rename found in the same commit replaces the earlier path, since the map holds one
     * source per commit.
     */
    override fun renamed(entry: DiffEntry, commit: RevCommit) {
        renameSources[commit.toObjectId()] = entry.oldPath
    }
}
