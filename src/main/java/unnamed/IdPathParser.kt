package unnamed

/** Reads an id path as addresses take it: node ids separated by one space, outermost first. */
object IdPathParser {
    private val badSeparator = Regex("\\s{2,}|[\\t\\n\\r]")

    /**
     * The id path in [text], without surrounding blanks; a blank text, or ids separated otherwise
     * than by one space, is refused with an IllegalArgumentException naming [what].
     */
    fun parse(what: String, text: String): String {
        val path = text.trim()
        require(path.isNotEmpty()) { "$what is blank, and an id path names at least one id" }
        require(!badSeparator.containsMatchIn(path)) { "$what is not an id path, ids separated by one space: \"$text\"" }
        return path
    }
}
