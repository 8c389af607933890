package unnamed

/** A single SQL script, by its name within its diagram. */
internal data class SqlScriptTarget(val diagramName: String, val scriptName: String) : ObjectTarget {
    /**
     * Gives readable wording for messages; both names take part in equality.
     */
    override fun toString(): String = "the SQL script \"$scriptName\" of the diagram \"$diagramName\""
}
