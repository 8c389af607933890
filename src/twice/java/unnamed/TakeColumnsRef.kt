/*
 * Function object passing chart rows and a source to the pane's takeColumns.
 */
package unnamed

private class TakeColumnsRef(private val receiver: ChartEditPane) : (BiChartRows, BiDataSource) -> Unit {
    override fun invoke(rows: BiChartRows, source: BiDataSource) = receiver.takeColumns(rows, source)
}
