package unnamed

/**
 * One [element] of the diagram [idPath] names: a table or its column, a relation, a callout, a
 * group or a shape.
 */
data class DiagramFormAddress(
    override val idPath: String,
    val element: ScreenElement,
) : ScreenAddress
