package unnamed

/**
 * A snapshot of a grid: its [columns], its [rows], and the [places] mapped for them.
 */
internal data class BiGridSnapshot(
    val columns: List<SourceSpec>,
    val rows: List<SourceSpec>,
    val places: Map<String, ChartSeries>,
)

/** Where a node sits in its pane's grid: its first row and column and the rows and columns it spans. */
data class ChartSeries(val row: Int, val column: Int, val rowSpan: Int = 1, val columnSpan: Int = 1)
