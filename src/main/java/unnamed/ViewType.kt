/*
 * Lists the view kinds offered, each with a section, a label, a node factory and a builder
 * function. Chart kinds reuse the matching ChartType factory and ChartBuilders.forKind; container
 * kinds take IconRegistry factories and build through addPane or addTable.
 */
package unnamed

enum class ViewType(
    val category: ChartSection,
    val label: String,
    val factory: NodeFactory,
    val builder: (PaneNode, ChartSeries, Collection<*>) -> BiNode,
) {
    BAR(
        category = ChartSection.CHARTS,
        label = "bar",
        factory = ChartType.BAR.builder,
        builder = ChartBuilders.forKind(ChartType.BAR),
    ),
    LINE(
        category = ChartSection.CHARTS,
        label = "line",
        factory = ChartType.LINE.builder,
        builder = ChartBuilders.forKind(ChartType.LINE),
    ),
    AREA(
        category = ChartSection.CHARTS,
        label = "area",
        factory = ChartType.AREA.builder,
        builder = ChartBuilders.forKind(ChartType.AREA),
    ),
    PIE(
        category = ChartSection.CHARTS,
        label = "pie",
        factory = ChartType.PIE.builder,
        builder = ChartBuilders.forKind(ChartType.PIE),
    ),
    SCATTER(
        category = ChartSection.CHARTS,
        label = "scatter",
        factory = ChartType.SCATTER.builder,
        builder = ChartBuilders.forKind(ChartType.SCATTER),
    ),
    PANE(
        category = ChartSection.CONTAINERS,
        label = "pane",
        factory = IconRegistry.paneFactory() as NodeFactory,
        builder = { pane, series, collection -> addPane(pane, series, collection.filterIsInstance<String>()) as BiNode },
    ),
    REPEAT_PER_ROW(
        category = ChartSection.CONTAINERS,
        label = "repeatPerRow",
        factory = IconRegistry.repeatFactory() as NodeFactory,
        builder = { pane, series, collection -> addTable(pane, series, collection.filterIsInstance<String>()) as BiNode },
    ),
    ;
}
