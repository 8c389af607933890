package unnamed

/** A callout on the diagram, by its text. */
data class Callout(val text: String) : ScreenElement
