package unnamed

/**
 * A snapshot of a grid: its [columns], its [rows], and the [places] mapped for them.
 */
data class BiGridSnapshot(
    val columns: List<List<Any?>>,
    val rows: List<List<Any?>>,
    val places: Map<List<Any?>, BiPivot.Place>,
)
