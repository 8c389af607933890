package unnamed

/** A diagram, by its name. */
internal data class DiagramTarget(val diagramName: String) : ObjectTarget {
    /**
     * Gives readable wording for messages; data class equality still compares the name.
     */
    override fun toString(): String = "the diagram \"$diagramName\""
}
