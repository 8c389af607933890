package unnamed

/**
 * How whitespace counts when lines are compared in the diff and merge views.
 */
enum class CompareMode {
    EXACT,
    IGNORE_LEADING,
    IGNORE_TRAILING,
    /** Any whitespace run compares as one space; trailing whitespace is dropped. */
    IGNORE_CHANGE,
    IGNORE_ALL;

    /** The line as this mode compares it. */
    fun normalize(line: String): String = when (this) {
        EXACT -> line
        IGNORE_LEADING -> line.trimStart()
        IGNORE_TRAILING -> line.trimEnd()
        IGNORE_CHANGE -> line.trimEnd().replace(WHITESPACE_RUN, " ")
        IGNORE_ALL -> line.replace(WHITESPACE_RUN, "")
    }

    private companion object {
        val WHITESPACE_RUN = Regex("\\s+")
    }
}
