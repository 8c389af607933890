package unnamed

// Maps the raw flag sets returned by Git onto the user-facing statuses in priority order: a
// conflict wins over a deletion, a deletion over an addition, and an addition over a modification.
object StatusClassifier {
    fun classify(statuses: Set<GitFileStatus>): FileChangeStatus =
        when {
            GitFileStatus.CONFLICTING in statuses -> FileChangeStatus.CONFLICTING
            // A missing working-tree file counts as deleted even when it is still in the index.
            GitFileStatus.REMOVED in statuses || GitFileStatus.MISSING in statuses ->
                FileChangeStatus.DELETED
            // Untracked files are reported as new, the same as files already added to the index.
            GitFileStatus.ADDED in statuses || GitFileStatus.UNTRACKED in statuses ->
                FileChangeStatus.NEW
            GitFileStatus.MODIFIED in statuses || GitFileStatus.CHANGED in statuses ->
                FileChangeStatus.CHANGED
            else -> FileChangeStatus.SAVED
        }
}
