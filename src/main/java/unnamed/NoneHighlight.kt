package unnamed

/** The "no highlight" variant of [Highlight]. */
data object NoneHighlight : Highlight {
    override fun toString(): String = "None"
}
