package unnamed

/**
 * The zooms at which a click on the diagram pane reaches columns and relation lines: below them
 * the pane is too small for a row or a line to be hit reliably, and the puppet says so.
 */
object ZoomThresholds {
    /** Columns are clicked above zoom 0.25. */
    fun showsColumns(zoom: Double): Boolean = zoom > 0.25

    /** Relation lines are clicked above zoom 0.1. */
    fun showsRelations(zoom: Double): Boolean = zoom > 0.1
}
