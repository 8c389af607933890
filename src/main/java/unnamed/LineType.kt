package unnamed

import java.util.regex.Pattern

/** 行種別（Source行クラス） */
enum class LineType {
    /** Blank line */
    empty,
    /** Line ending with a statement delimiter */
    delimited_line,
    /** Standalone block terminator such as `/`, `go` or `$$;` */
    block_delimiter,
    /** Any other text */
    plainText,

    /** Start of a DDL statement (create, alter, drop, truncate) */
    ddl,

    /** Comment line */
    comment
    ;

    fun isDelimitedLine(): Boolean = this == delimited_line
    fun isBlockDelimiter(): Boolean = this == block_delimiter
    /**
     * Comments and DDL starts count as text, so callers treat them like plain lines.
     */
    fun isText(): Boolean = this == plainText || this == comment || this == ddl
    fun isEmpty(): Boolean = this == empty

    companion object {
        /** Statement ending with `;` followed by a `//` comment */
        private val delimitedLinePattern: Pattern = Pattern.compile(""".*;[\s]*//[^"']*""", Pattern.CASE_INSENSITIVE)
        @JvmName("getPattern")
        fun getPattern(): Pattern = LineType.delimitedLinePattern
    }
}
