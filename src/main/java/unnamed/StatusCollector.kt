package unnamed

import org.eclipse.jgit.api.Status
import org.eclipse.jgit.lib.ObjectId
import java.util.EnumSet
import java.util.HashMap
import java.util.LinkedHashMap

object StatusCollector {
    /**
     * Maps a [org.eclipse.jgit.api.Status] to one entry per path, carrying every status git reports for it
     * and the [GitArea] its content is read from. HEAD serves as the base for removed files.
     */
    fun collectStatus(status: Status, id: ObjectId?): List<MergeFileEntry> {
        // Insertion order keeps paths in the order first reported, so the result follows the order
        // of the calls below.
        val statusByPath = LinkedHashMap<String, EnumSet<GitFileStatus>>()
        val areaByPath = HashMap<String, GitArea>()
        fun recordStatus(paths: Set<String>, status: GitFileStatus, areaOf: (String) -> GitArea) {
            for (path in paths) {
                // A path can appear in several sets, for example both CHANGED and MODIFIED, and
                // gathers every status in one set.
                statusByPath.getOrPut(path) { EnumSet.noneOf(GitFileStatus::class.java) }.add(status)
                // The last call that lists a path decides its area, so the order of the calls
                // below sets the area's priority.
                areaByPath[path] = areaOf(path)
            }
        }

        // A path both staged and modified ends with the working tree area, because the modified
        // call runs after the changed one.
        recordStatus(status.added, GitFileStatus.ADDED, ::addedChange)
        recordStatus(status.changed, GitFileStatus.CHANGED, ::changedChange)
        // With a null id this throws as soon as any file is removed, even when no other status
        // needs HEAD.
        recordStatus(status.removed, GitFileStatus.REMOVED) { removedChange(id, it) }
        recordStatus(status.missing, GitFileStatus.MISSING, ::missingChange)
        recordStatus(status.modified, GitFileStatus.MODIFIED, ::modifiedChange)
        recordStatus(status.conflicting, GitFileStatus.CONFLICTING, ::conflictingChange)
        recordStatus(status.untracked, GitFileStatus.UNTRACKED, ::untrackedChange)
        // Every path in statusByPath was also put in areaByPath, so getValue never fails here.
        return statusByPath.entries.map { (path, statuses) ->
            MergeFileEntry(
                path = RepoPath.create(path),
                oldPath = null,
                flags = statuses,
                source = areaByPath.getValue(path),
            )
        }
    }

    private fun addedChange(path: String): GitArea = StagingAreaTag
    private fun changedChange(path: String): GitArea = WorkingTreeArea
    // A removed file is read from the HEAD commit; without a HEAD there is no version to read.
    private fun removedChange(id: ObjectId?, path: String): GitArea {
        return id?.let<ObjectId, GitArea?> { CommitSource(it) }
            ?: throw IllegalArgumentException("git status lists [$path] as removed, but the repository has no HEAD holding its last version")
    }
    // Deleted from the working tree, but not staged
    private fun missingChange(path: String): GitArea = StagingAreaTag
    private fun modifiedChange(path: String): GitArea = WorkingTreeArea
    private fun conflictingChange(path: String): GitArea = ConflictingArea
    private fun untrackedChange(path: String): GitArea = WorkingTreeArea
}
