/*
 * Turns a chart kind into a builder function that calls addChart with the pane, the series and
 * only the String elements of the collection, dropping any other elements.
 */
package unnamed

object ChartBuilders {
    fun forKind(kind: ChartType): (PaneNode, ChartSeries, Collection<*>) -> BiNode =
        createBuilder(kind)

    private fun createBuilder(kind: ChartType): (PaneNode, ChartSeries, Collection<*>) -> BiNode = { pane, series, collection ->
        buildChart(kind, pane, series, collection)
    }

    private fun buildChart(kind: ChartType, pane: PaneNode, series: ChartSeries, collection: Collection<*>): BiNode =
        addChart(
            pane,
            kind,
            series,
            collection.filterIsInstance<String>()
        )
}
