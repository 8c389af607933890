/*
 * Gives typed access to an opened Git repository: its work-tree folder, HEAD id, index file state
 * and path conversion. Instances come only from open, which yields null when RepositoryLocator
 * returns null. close closes the underlying repository.
 */
package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.FileTime

import org.apache.logging.log4j.LogManager
import org.eclipse.jgit.lib.Constants
import org.eclipse.jgit.lib.ObjectId

// Wraps the repository of a working tree.
class TeamFolder private constructor(
    val repository: GitProjectStore,
) : AutoCloseable {
    val folder: Path = repository.repository.workTree.toPath()

    /**
     * Resolved again on every read, so it follows HEAD as it moves. It is null when HEAD cannot be
     * resolved.
     */
    val headId: ObjectId?
        get() = repository.repository.resolve(Constants.HEAD)

    // Falls back to the epoch when the index file cannot be read.
    val indexModifiedTime: FileTime
        get() {
            val index = repository.repository.indexFile.toPath()
            return try {
                Files.getLastModifiedTime(index)
            } catch (e: IOException) {
                log.debug(e) { indexMissingMessage(this) }
                missingIndexTime
            }
        }

    /**
     * Checked on every read. Unlike indexModifiedTime, it reports a missing index directly instead
     * of giving a fallback time.
     */
    val hasIndexFile: Boolean
        get() = repository.repository.indexFile.exists()

    fun toRepoPath(path: Path): RepoPath = RepoPath.relativeRepoPath(folder, path)

    override fun close() = repository.repository.close()

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
        private val missingIndexTime: FileTime = FileTime.fromMillis(0)

        private fun indexMissingMessage(teamFolder: TeamFolder) = "The team folder [${teamFolder.folder}] has no index file yet"

        fun open(path: Path): TeamFolder? = RepositoryLocator.openFromPath(path)?.let(::TeamFolder)
    }
}
