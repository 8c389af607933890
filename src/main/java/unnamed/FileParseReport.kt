/*
 * Holds one file's parse outcome: statement counts and an optional error, plus its file name and a
 * clean flag.
 */
package unnamed

import java.nio.file.Path

data class FileParseReport(
    val path: Path,
    val statements: Int,
    val unparsedStatements: Int,
    val error: String?,
) {

    val fileName: String
        get() = path.getFileName().toString()

    val isClean: Boolean
        get() = error == null && unparsedStatements == 0
}
