/*
 * Finds and opens the git repository holding a model file or path, wraps it in a GitProjectStore,
 * and formats merge results and ref names for display. openFromProject throws
 * RepositoryIoException when the project has no saved file or no repository is found.
 * openFromProjectOrNull turns that exception into null after an info log. openFromPath returns
 * null instead of throwing, including for bare repositories and open errors.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import org.eclipse.jgit.api.MergeResult
import org.eclipse.jgit.lib.Constants
import org.eclipse.jgit.lib.ObjectId
import org.eclipse.jgit.lib.Ref
import org.eclipse.jgit.lib.Repository
import org.eclipse.jgit.lib.RepositoryBuilder
import java.io.File
import java.io.IOException
import java.nio.file.Path
import java.util.Arrays
import java.util.stream.Collectors

object RepositoryLocator {

    @JvmStatic
    fun openFromProject(project: Project): GitProjectStore {
        val file: File = project.file?.takeIf { it.exists() }
                ?: throw RepositoryIoException("Please save the design model to file.")
        // readEnvironment reads the GIT_* environment variables, and findGitDir searches upward
        // from the file for a git directory; getGitDir stays null when none is found.
        val repositoryBuilder = RepositoryBuilder()
                .readEnvironment()
                .findGitDir(file)

        if (repositoryBuilder.getGitDir() == null) {
            throw RepositoryIoException("No repository found")
        }

        try {
            repositoryBuilder.readEnvironment()
        } catch (e: IOException) {
            GitProjectStore.logger.error(e)
        }

        // The store receives the model file path, not the repository directory.
        return GitProjectStore(repositoryBuilder.build(), file.toPath())
    }

    @JvmStatic
    fun openFromProjectOrNull(project: Project): GitProjectStore? {
        return try {
            openFromProject(project)
        } catch (e: RepositoryIoException) {
            GitProjectStore.logger.info {
                "No git repository for the model: ${e.message}"
            }
            null
        }
    }

    @JvmStatic
    fun openFromPath(path: Path): GitProjectStore? {
        val builder: RepositoryBuilder = RepositoryBuilder()
                .readEnvironment()
                .findGitDir(path.toFile())
        if (builder.getGitDir() == null) {
            return null
        }
        return try {
            val repository: Repository = builder.build()
            // A bare repository has no working tree that could hold the file, so it is closed and
            // rejected.
            if (repository.isBare) {
                repository.close()
                null
            } else {
                GitProjectStore(repository, path)
            }
        } catch (e: IOException) {
            GitProjectStore.logger.warn(e) {
                "Cannot open the git repository holding [$path]"
            }
            null
        }
    }

    /**
     * Starts from the MergeResult's own text. On success it adds the new head, base and merged
     * commit ids, then returns. Otherwise it lists conflicting and failing paths, each on its own
     * indented line.
     */
    @JvmStatic
    fun describeMerge(result: MergeResult): String {
        val builder: StringBuilder = StringBuilder()
        val prefix: String = "\n    "

        builder.append(result)

        if (result.mergeStatus.isSuccessful) {
            if (result.newHead != null) {
                builder.append("\nNew head: ").append(result.newHead.name)
            }
            if (result.base != null) {
                builder.append("\nBase: ").append(result.base.name)
            }
            val mergedObjects: String = Arrays.stream(result.mergedCommits)
                    .map { commitId: ObjectId? -> objectIdHex(commitId) }
                    .collect(Collectors.joining(prefix))

            builder.append("\nMerged:").append(prefix).append(mergedObjects)
            return builder.toString()
        }

        if (result.conflicts != null) {
            val conflicts: String = result.conflicts.keys.joinToString(prefix)
            builder.append("\nConflict:").append(prefix).append(conflicts)
        }
        if (result.failingPaths != null) {
            val failingPaths: String = result.failingPaths.keys.joinToString(prefix)
            builder.append("\nFailed:").append(prefix).append(failingPaths)
        }
        return builder.toString()
    }

    /**
     * For refs/remotes/origin/main the split yields refs, remotes, origin and main, giving Remote
     * origin; every local branch becomes Local and other refs keep their full name.
     */
    @JvmStatic
    fun refDisplayName(ref: Ref): String {
        val name = ref.name
        if (name.startsWith(Constants.R_HEADS)) {
            return "Local"
        }
        if (name.startsWith(Constants.R_REMOTES)) {
            // refs/remotes/<remote>/...: the third segment is the remote name
            val parts = name.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return "Remote ${parts[2]}"
        }
        return name
    }

    /**
     * Keeps the text after the last slash, so refs/heads/feature/x gives x; a name without a slash
     * is returned whole.
     */
    @JvmStatic
    fun shortRefName(ref: Ref): String {
        val name = ref.name
        val nameIdx = name.lastIndexOf("/")
        return if (nameIdx > -1) name.substring(nameIdx + 1) else ref.name
    }

    private fun objectIdHex(id: ObjectId?): String? {
        return ObjectId.toString(id)
    }

}
