package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.sequences.generateSequence

/**
 * Checks the file paths that tools take as strings.
 */
object PathValidator {

    fun resolveAbsolutePath(raw: String, tool: String): Path {
        // Path.of fails on strings this file system cannot parse; the reason is passed on to the
        // caller.
        val path = try {
            Path.of(raw)
        } catch (cause: InvalidPathException) {
            throw toolError(
                "the path \"$raw\" of tool \"$tool\" is not a path this system accepts: " +
                    cause.reason,
            )
        }
        // A relative path would resolve against this process's working directory, so it is
        // refused.
        if (!path.isAbsolute) throw toolError(
            "the path \"$raw\" of tool \"$tool\" is relative, and nothing says what it is " +
                "relative to; give an absolute path on the instance's own machine",
        )
        return path
    }

    /**
     * Fails when the path is a directory, or when its parent directory does not exist.
     */
    fun requireWritableFile(path: Path, raw: String, tool: String) {
        // A path that does not exist passes this check; only an existing directory is refused.
        if (Files.isDirectory(path)) {
            throw toolError(
                "the path \"$raw\" of tool \"$tool\" is a directory, and a recording " +
                    "is written to a file",
            )
        }
        // A path with no parent has no directory to check and passes.
        val directory = path.parent
        if (directory != null && !Files.isDirectory(directory)) {
            val message = "the directory \"$directory\" of the path \"$raw\" does not exist, and the " +
                "encoder writes into no directory it has to create; create it first"
            val notFound = NotFound(
                what = directory.toString(),
                nearest = findExistingAncestors(directory),
            )
            // The NotFound detail travels encoded next to the message.
            throw DetailedException(message, JsonEncoder.encode(NotFound.serializer(), notFound))
        }
    }

    /**
     * The nearest existing ancestor above the given path, as a list of at most one entry.
     */
    private fun findExistingAncestors(path: Path): List<String> =
        generateSequence(path.parent) { it.parent }
            .firstOrNull { Files.exists(it) }
            ?.let { listOf(it.toString()) }
            ?: emptyList()
}
