package unnamed

/**
 * A [RowReference] that locates a row by the display text of each item on the way down from the root, one segment
 * per depth. It must not be empty.
 */
data class RowPath(val texts: List<String>) : RowReference {
    init {
        // An empty path names no item, and PathSearch reads the first segment at once, so it is
        // rejected on construction.
        require(texts.isNotEmpty()) { "row path must not be empty" }
    }

    override fun describe(): String = texts.joinToString(", ", "row path [", "]") { "\"$it\"" }

    /**
     * Overridden so the data class prints a short form instead of its generated toString.
     */
    override fun toString(): String = "Path(texts=$texts)"
}
