/*
 * Exception whose message shows the offending line with a caret under the given zero-based column;
 * column 3 puts three spaces before the caret.
 */
package unnamed

/**
 * Describes a Syntax error.
 */
internal class SyntaxErrorException(private val line: String, val column: Int, cause: Throwable) : RuntimeException(cause) {

    override val message: String?
        get() {
            val builder = StringBuilder()
            builder.append("\n")
            builder.append(line)
            builder.append("\n")
            for (i in 0..<column) {
                builder.append(" ")
            }
            builder.append("^")
            return builder.toString()
        }
}
