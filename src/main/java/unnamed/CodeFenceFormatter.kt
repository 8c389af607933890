package unnamed

object CodeFenceFormatter {

    /**
     * Null code becomes an empty body, so the result is always a complete fenced block.
     */
    fun formatCodeBlock(language: String, code: String?): String {
        val content = code ?: ""

        // The fence must be longer than the longest match in the content
        var longestLength = 0
        for (match in backtickRun.findAll(content)) {
            val length = match.value.length
            if (length > longestLength) {
                longestLength = length
            }
        }

        // At least three backticks; a longest run of 5 gives a fence of 6 so content cannot close
        // it early.
        val fenceLength = maxOf(3, longestLength + 1)
        val fence = "`".repeat(fenceLength)

        return fence + language + "\n" + content + "\n" + fence + "\n"
    }

    fun formatSql(code: String?): String = formatCodeBlock("sql", code)

    /** A run of backticks, as long as it goes. */
    private val backtickRun = Regex("`+")
}
