package unnamed

/** A shape on the diagram, by its text. */
data class Shape(val text: String) : ScreenElement
