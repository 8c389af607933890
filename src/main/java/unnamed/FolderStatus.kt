package unnamed

import java.nio.file.Path

// Statuses of the direct entries of a folder, with the number of entries that are neither saved
// nor skipped.
class FolderStatus(
    private val root: Path,
    private val statuses: Map<String, FileChangeStatus>,
) {
    /**
     * Entries absent from the map count as saved and are not included here.
     */
    val changedCount: Int = statuses.values.count { it != FileChangeStatus.SAVED && it != FileChangeStatus.SKIPPED }

    /**
     * Names with no recorded status are assumed saved.
     */
    fun statusOf(name: String): FileChangeStatus = statuses[name] ?: FileChangeStatus.SAVED
}
