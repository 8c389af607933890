package unnamed

import java.nio.file.Path
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.invariantSeparatorsPathString

/**
 * Identifies a path inside the repository, relative to repository root.
 */
class RepoPath private constructor(val value: String) : Comparable<RepoPath> {
    override fun toString(): String {
        return value
    }

    /**
     * Ordering is by plain string comparison, so "B" sorts before "a".
     */
    override operator fun compareTo(other: RepoPath): Int {
        return value.compareTo(other.value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check rather than is keeps equality symmetric if a subclass ever existed.
        if (other == null || javaClass != other.javaClass) return false
        return value == (other as RepoPath).value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    companion object RepoPathFactory {
        /**
         * Creates a repo-relative path from a relative path string from the repository root.
         */
        fun create(relativePathToRepo: String): RepoPath {
            // The string is stored as given, with no normalization of separators or "..".
            return RepoPath(relativePathToRepo)
        }

        /**
         * Creates a repo-relative path from an absolute file path and repository root path.
         */
        fun relativeRepoPath(repoPath: Path, filePath: Path): RepoPath {
            val repo: Path = repoPath.toAbsolutePath()
            val file: Path = filePath.toAbsolutePath()
            // Both paths are made absolute first, so a relative file path is resolved against the
            // working directory before the check.
            require(file.startsWith(repo)) { "File path must be within the repository path" }
            val relative: Path = repo.relativize(file)
            // Separators become "/" on every platform, so the same file gives an equal RepoPath on
            // Windows and Unix.
            @OptIn(ExperimentalPathApi::class) val relativePathToRepo: String = relative.invariantSeparatorsPathString
            return create(relativePathToRepo)
        }
    }
}
