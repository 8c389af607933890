/*
 * Builds JavaFX chart nodes from a data table and a chart description: createChart takes either a
 * pie path or an XY path, then stacks an optional title, the chart and an optional legend in a
 * VBox. The XY path asks PivotEngine for a config and series, gives each series a color and an
 * axis flag, and builds one chart, or two charts layered in a StackPane with the second y axis on
 * the right. Series nodes are styled through listeners as JavaFX creates them: dash patterns,
 * hidden markers, value labels and tooltips. Colors reach the plot through CSS looked-up variables
 * and reach the custom legend directly, so both use the same per-series color.
 */
package unnamed

import java.text.NumberFormat
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.geometry.Side
import javafx.scene.Group
import javafx.scene.Node
import javafx.scene.chart.AreaChart
import javafx.scene.chart.BarChart
import javafx.scene.chart.CategoryAxis
import javafx.scene.chart.LineChart
import javafx.scene.chart.NumberAxis
import javafx.scene.chart.PieChart
import javafx.scene.chart.ScatterChart
import javafx.scene.chart.StackedBarChart
import javafx.scene.chart.XYChart
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.layout.FlowPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.scene.shape.Line
import javafx.util.Duration
import kotlin.math.pow

object ChartFactory {
    /**
     * Eight fallback series colors; every lookup wraps with index % PALETTE.size, so index 9 gets
     * the second entry.
     */
    private val PALETTE = listOf(
        "#f3622d", "#fba71b", "#57b757", "#41a9c9",
        "#4258c9", "#9a42c8", "#c84164", "#888888",
    )

    fun createChart(chartNode: ChartNode, dataTable: DataTable): Node? {
        // A missing chart kind falls back to a bar chart.
        val chartType = chartNode.chartKind ?: ChartType.BAR
        val primaryChart: Node
        val legend: Node?
        if (chartType == ChartType.PIE) {
            primaryChart = createPieChart(chartNode, dataTable) ?: return null
            // Pie charts get no legend from this factory.
            legend = null
        } else {
            val chartWithLegend = createChartAndLegend(chartNode, chartType, dataTable)
                ?: return null
            primaryChart = chartWithLegend.chart
            legend = chartWithLegend.legend
        }

        val root = VBox(4.0)
        // Zero minimum sizes let a parent shrink the chart below its preferred size instead of
        // overflowing.
        root.minWidth = 0.0
        root.minHeight = 0.0

        val titleText = chartNode.title

        if (!titleText.isNullOrBlank()) {
            val title = Label(titleText)
            title.styleClass.add("chart-title")
            root.children.add(title)
        }

        root.alignment = Pos.TOP_CENTER
        root.children.add(primaryChart)
        // The chart takes all spare height, so the title and legend keep their preferred heights.
        VBox.setVgrow(primaryChart, Priority.ALWAYS)
        if (legend != null) {
            root.children.add(legend)
        }
        return root
    }

    private fun createChartAndLegend(
        chartNode: ChartNode,
        chartType: ChartType,
        dataTable: DataTable,
    ): ChartWithLegend? {
        // Only the first X and first SPLIT field are used, while every Y field is passed on.
        val xField = chartNode.filterFieldsByKind(EncodingChannel.X).firstOrNull()
        val yFields = chartNode.filterFieldsByKind(EncodingChannel.Y)
        val splitField = chartNode.filterFieldsByKind(EncodingChannel.SPLIT).firstOrNull()

        val config = PivotEngine.buildConfig(dataTable, xField, yFields, splitField, chartNode::resolveField)
            ?: return null

        // A scatter chart plots numeric positions only when the row-key column is numeric;
        // otherwise it falls back to category x values like the other types.
        val useScatterSeries = chartType == ChartType.SCATTER && dataTable.isNumericColumn(config.rowKey.index)
        val categories: List<String>
        val fields: List<ChartField>
        if (useScatterSeries) {
            categories = emptyList()
            fields = PivotEngine.buildSeries(dataTable, config)
        } else {
            val pivot = PivotEngine.buildResult(dataTable, config)
            // Category names become strings because CategoryAxis positions points by string key,
            // matching the toString mapping in populateSeries.
            categories = pivot.names.map { it.toString() }
            @Suppress("UNCHECKED_CAST")
            fields = pivot.values as List<ChartField>
        }

        val fieldStyles = fields.mapIndexed { index, field ->
            val color = parseColor(field.field.color.takeIf { config.columnKey == null })
                ?: Color.web(PALETTE[index % PALETTE.size])
            ChartFieldStyle(field, color, field.field.axis == Side2.RIGHT && config.columnKey == null)
        }
        // The x-axis title is the row field's label, or the table header of that column when the
        // label is null or blank.
        val axisTitle = config.rowKey.field.label
            ?.takeIf { it.isNotBlank() }
            ?: dataTable.headers[config.rowKey.index]
        val tooltip = ChartTooltip(fieldStyles, axisTitle)

        // Styles flagged for the right axis are "visible"; the others go to the base chart, which
        // falls back to the visible ones when no other styles exist.
        val primaryStyles = fieldStyles.filter { it.visible }
        val secondaryStyles = fieldStyles.filter { !it.visible }

        val chart = createXYChartWithSeries(
            chartType = chartType,
            stacked = chartNode.isStacked,
            scatter = useScatterSeries,
            categories = categories,
            fieldStyles = if (secondaryStyles.isEmpty()) primaryStyles else secondaryStyles,
            xAxisTitle = axisTitle,
            tooltip = tooltip,
        )

        // An overlay chart is built only when both groups have series; otherwise a single chart
        // holds everything.
        val result: Node = if (secondaryStyles.isEmpty() || primaryStyles.isEmpty()) {
            chart
        } else {
            val secondaryYAxis = primaryStyles
            // Right-axis series over a bar chart are drawn as lines. Other types keep their own
            // type, and the overlay is never stacked.
            val secondaryType = if (chartType == ChartType.BAR) ChartType.LINE else chartType
            val secondaryChart = createXYChartWithSeries(
                chartType = secondaryType,
                stacked = false,
                scatter = useScatterSeries,
                categories = categories,
                fieldStyles = secondaryYAxis,
                xAxisTitle = axisTitle,
                tooltip = tooltip,
            )
            addSecondaryAxisChart(chart, secondaryChart)
        }

        // A legend is shown only for two or more series; one series is named by the y-axis label.
        val legend = if (fieldStyles.size > 1) {
            createLegend(
                styles = fieldStyles,
                lineStyle = chartType == ChartType.LINE || chartType == ChartType.AREA,
            )
        } else {
            null
        }

        return ChartWithLegend(result, legend)
    }

    private fun createXYChartWithSeries(
        chartType: ChartType,
        stacked: Boolean,
        scatter: Boolean,
        categories: List<String>,
        fieldStyles: List<ChartFieldStyle>,
        xAxisTitle: String?,
        tooltip: ChartTooltip,
    ): XYChart<*, *> {
        val yAxis = NumberAxis()
        // The y-axis label lists every series name on that axis, for example "Sales, Cost".
        yAxis.label = fieldStyles.joinToString(", ") { it.seriesLabel() }
        // An explicit range is set only when some series shows value labels, so the labels have
        // room above the bars. Otherwise the axis keeps auto-ranging.
        if (fieldStyles.any { it.definition.field.showValues }) {
            configureAxisRange(
                yAxis = yAxis,
                fieldStyles = fieldStyles,
                stackedBar = stacked && chartType == ChartType.BAR,
            )
        }

        val chart = if (scatter) {
            val xAxis = NumberAxis()
            xAxis.label = xAxisTitle
            // Numeric x values are not pulled toward zero, so clustered data fills the plot.
            xAxis.isForceZeroInRange = false
            val chart = ScatterChart<Number, Number>(xAxis, yAxis)
            // In scatter mode each pivot key is cast to Double to serve as the numeric x position.
            populateSeries(chart, fieldStyles, tooltip) { point -> point.key as Double }
            chart
        } else {
            val xAxis = CategoryAxis(FXCollections.observableArrayList(categories))
            xAxis.label = xAxisTitle
            val chart = when (chartType) {
                ChartType.LINE -> LineChart(xAxis, yAxis)
                ChartType.AREA -> AreaChart(xAxis, yAxis)
                ChartType.SCATTER -> ScatterChart(xAxis, yAxis)
                // PIE is listed only so the when covers every ChartType. createChart sends pie
                // charts down a separate path.
                ChartType.BAR, ChartType.PIE -> if (stacked) StackedBarChart(xAxis, yAxis) else BarChart(xAxis, yAxis)
            }
            populateSeries(chart, fieldStyles, tooltip) { point -> point.key.toString() }
            chart
        }

        chart.animated = false
        // The built-in legend is hidden because createChartAndLegend builds its own legend, which
        // also covers the overlay chart.
        chart.isLegendVisible = false
        chart.minWidth = 0.0
        chart.minHeight = 0.0
        chart.padding = Insets(5.0)
        return chart
    }

    private fun <X> populateSeries(
        chart: XYChart<X, Number>,
        fieldStyles: List<ChartFieldStyle>,
        tooltip: ChartTooltip,
        mapKey: (PivotPoint) -> X,
    ) {
        // The style string overrides the CHART_COLOR_n looked-up colors that the default
        // stylesheet uses for series n-1. This makes series i draw in its chosen color.
        chart.style = fieldStyles.withIndex().joinToString(" ") { (index, style) ->
            cssColorVariables(index, style.color)
        }
        fieldStyles.forEach { style ->
            val data = style.definition.values.map { point ->
                XYChart.Data<X, Number>(mapKey(point), point.value)
            }
            val xySeries = XYChart.Series<X, Number>(style.seriesLabel(), FXCollections.observableArrayList(data))
            chart.data.add(xySeries)
            // Styling happens after the series is added, because the chart creates the series and
            // data nodes only then. observeNodeValue also covers nodes created later.
            styleSeries(chart, xySeries, style, tooltip)
        }
    }

    private fun styleSeries(
        chart: XYChart<*, *>,
        xySeries: XYChart.Series<*, *>,
        style: ChartFieldStyle,
        tooltip: ChartTooltip,
    ) {
        val dashPattern = dashPatternFor(style.definition.field.lineStyle)
        if (dashPattern != null) {
            // The dash is applied to the stroke path, not the fill of an area chart, and is
            // reapplied whenever the series node is replaced.
            observeNodeValue(xySeries.nodeProperty()) { node ->
                findAreaLine(node)?.style = "-fx-stroke-dash-array: $dashPattern;"
            }
        }

        // Only line charts honour markers == false; a null markers value keeps the symbols.
        val disableScatterMarkers = chart is LineChart && style.definition.field.markers == false
        xySeries.data.forEach { data ->
            observeNodeValue(data.nodeProperty()) { node ->
                if (disableScatterMarkers) {
                    // The symbol node stays in place for tooltips and value labels but loses its
                    // visible background.
                    node.style = "-fx-background-color: transparent;"
                }
                if (style.definition.field.showValues) {
                    addValueLabel(node, (data.yValue as Number).toDouble())
                }
                tooltip.showTooltip(node, style, data.xValue!!, (data.yValue as Number).toDouble())
            }
        }
    }

    private fun addSecondaryAxisChart(primaryChart: XYChart<*, *>, overlayChart: XYChart<*, *>): Node {
        // The overlay's y axis moves to the right, and its grid, fills, zero lines and backgrounds
        // are cleared so the base chart shows through.
        overlayChart.yAxis.side = Side.RIGHT
        overlayChart.isHorizontalGridLinesVisible = false
        overlayChart.verticalGridLinesVisible = false
        overlayChart.isAlternativeRowFillVisible = false
        overlayChart.isAlternativeColumnFillVisible = false
        overlayChart.isHorizontalZeroLineVisible = false
        overlayChart.isVerticalZeroLineVisible = false
        overlayChart.lookup(".chart-plot-background")?.style = "-fx-background-color: null;"
        overlayChart.style = "${overlayChart.style} -fx-background-color: null;"
        // With pickOnBounds off, clicks on the overlay's empty areas reach the base chart
        // underneath.
        overlayChart.isPickOnBounds = false
        // The overlay's x axis stays in layout so both plots keep the same height, but it is
        // invisible and ignores the mouse.
        overlayChart.xAxis.opacity = 0.0
        overlayChart.xAxis.isMouseTransparent = true

        // Each chart reserves room for the other's y axis so both plot areas line up.
        val syncAxisPadding = {
            primaryChart.padding = Insets(5.0, 5.0 + overlayChart.yAxis.width, 5.0, 5.0)
            overlayChart.padding = Insets(5.0, 5.0, 5.0, 5.0 + primaryChart.yAxis.width)
        }
        // Padding is recomputed whenever either y axis changes width. For example, a 40-pixel
        // right axis gives the base chart 45 pixels of right padding.
        primaryChart.yAxis.widthProperty().addListener { _, _, _ -> syncAxisPadding() }
        overlayChart.yAxis.widthProperty().addListener { _, _, _ -> syncAxisPadding() }

        return StackPane(primaryChart, overlayChart).also {
            it.minWidth = 0.0
            it.minHeight = 0.0
        }
    }

    private fun createPieChart(chartNode: ChartNode, dataTable: DataTable): Node? {
        // For pies, the SPLIT field acts as the category key, the THETA fields supply values, and
        // no column key is passed.
        val config = PivotEngine.buildConfig(
            dataTable,
            chartNode.filterFieldsByKind(EncodingChannel.SPLIT).firstOrNull(),
            chartNode.filterFieldsByKind(EncodingChannel.THETA),
            null,
            chartNode::resolveField,
        ) ?: return null

        // Only the first pivot value becomes the pie, and a missing or non-ChartField result
        // yields no chart.
        val field = PivotEngine.buildResult(dataTable, config).values.firstOrNull() as? ChartField ?: return null
        val pieData = FXCollections.observableArrayList(
            field.values.map { point -> PieChart.Data(point.key.toString(), point.value) },
        )
        val chart = PieChart(pieData)
        chart.animated = false
        chart.minWidth = 0.0
        chart.minHeight = 0.0

        // Slice tooltips are added only when the field asks for them, with the text shaped as
        // "name: formatted value".
        if (field.field.inTooltip) {
            pieData.forEach { data ->
                observeNodeValue(data.nodeProperty()) { node ->
                    installTooltip(node, "${data.name}: ${formatNumber(data.pieValue)}")
                }
            }
        }
        return chart
    }

    private fun createLegend(styles: List<ChartFieldStyle>, lineStyle: Boolean): Node {
        val legend = FlowPane(12.0, 2.0)
        legend.alignment = Pos.CENTER
        legend.styleClass.add("dashboard-chart-legend")
        styles.forEach { style ->
            val markerNode = if (lineStyle) {
                Line(0.0, 0.0, 20.0, 0.0).also { line ->
                    line.stroke = style.color
                    line.strokeWidth = 3.0
                    // The dash string splits into stroke lengths, so "8 6" becomes 8.0 and 6.0,
                    // matching the CSS dash used in the plot.
                    dashPatternFor(style.definition.field.lineStyle)?.let { pattern ->
                        line.strokeDashArray.setAll(*pattern.split(' ').map { it.toDouble() }.toTypedArray())
                    }
                }
            } else {
                Region().also { marker ->
                    marker.setPrefSize(14.0, 14.0)
                    marker.style = "-fx-background-color: ${toHex(style.color)}; -fx-background-radius: 3;"
                }
            }
            // Right-axis series are marked in the legend with a trailing " ›".
            val name = if (style.visible) {
                "${style.seriesLabel()} ›"
            } else {
                style.seriesLabel()
            }
            legend.children.add(
                HBox(5.0, markerNode, Label(name)).also { box ->
                    box.alignment = Pos.CENTER_LEFT
                },
            )
        }
        return legend
    }

    internal fun installTooltip(node: Node, text: String) {
        val tooltip = Tooltip(text)
        // A 150 ms show delay makes the tooltip appear faster than the JavaFX default.
        tooltip.showDelay = Duration.millis(150.0)
        Tooltip.install(node, tooltip)
    }

    private fun addValueLabel(node: Node, value: Double) {
        // Only StackPane data nodes, such as bar and line symbols, can hold a label; other nodes
        // are skipped.
        val group = node as? StackPane ?: return
        val label = Label(formatNumber(value))
        label.styleClass.add("dashboard-chart-value")
        // Unmanaged, the label does not change the symbol's layout size, and being mouse
        // transparent it keeps the symbol's tooltip reachable.
        label.isManaged = false
        label.isMouseTransparent = true
        group.children.add(label)

        val reposition = {
            label.autosize()
            label.relocate((group.width - label.width) / 2, -label.height - 2.0)
        }
        group.layoutBoundsProperty().addListener { _, _, _ -> reposition() }
        label.layoutBoundsProperty().addListener { _, _, _ -> reposition() }
        reposition()
    }

    private fun configureAxisRange(
        yAxis: NumberAxis,
        fieldStyles: List<ChartFieldStyle>,
        stackedBar: Boolean,
    ) {
        val values = fieldStyles.flatMap { style -> style.definition.values.map { it.value } }
        if (values.isEmpty()) {
            return
        }
        // For stacked bars the top is the largest sum of positive values per category. Keys with
        // points 4 and 6 give 10; keys with 3 and -2 give 3.
        val maxAxisValue = if (stackedBar) {
            fieldStyles
                .flatMap { it.definition.values }
                .groupBy { it.key }
                .values
                .maxOf { points -> points.sumOf { point -> point.value.coerceAtLeast(0.0) } }
        } else {
            values.max()
        }
        // The lower bound is never above zero, so bars start at the baseline.
        val minAxisValue = values.min().coerceAtMost(0.0)
        // Leave 20% headroom above the top value so value labels fit.
        val maxPadded = maxAxisValue.coerceAtLeast(0.0) + (maxAxisValue.coerceAtLeast(0.0) - minAxisValue) * 0.2
        // An all-zero or empty-width range returns early and leaves auto-ranging on.
        if (maxPadded <= minAxisValue) {
            return
        }
        yAxis.isAutoRanging = false
        yAxis.lowerBound = minAxisValue
        yAxis.upperBound = maxPadded
        // Aiming for about five ticks, a span of 42 gives a raw step of 8.4, which rounds up to
        // 10.
        yAxis.tickUnit = niceTickUnit((maxPadded - minAxisValue) / 5.0)
    }

    private fun niceTickUnit(raw: Double): Double {
        // Scaling the raw step into the range 1 to 10 lets one rule pick 1, 2, 5 or 10. For
        // example, 0.34 becomes 3.4 × 0.1, which gives 0.5. Raw is positive here because the
        // caller returns early on an empty range.
        val magnitude = 10.0.pow(kotlin.math.floor(kotlin.math.log10(raw)))
        val normalized = raw / magnitude
        val nice = when {
            normalized <= 1.0 -> 1.0
            normalized <= 2.0 -> 2.0
            normalized <= 5.0 -> 5.0
            else -> 10.0
        }
        return nice * magnitude
    }

    private fun findAreaLine(node: Node): Node? {
        // A non-Group series node, such as a line chart's path, is dashed directly.
        if (node !is Group) {
            return node
        }
        // Area series are Groups holding a fill and a stroke path, and only the stroke gets the
        // dash. A Group without that class yields null, and nothing is styled.
        return node.children.firstOrNull { child ->
            child.styleClass.contains("chart-series-area-line")
        }
    }

    private fun observeNodeValue(value: ObservableValue<Node?>, action: (Node) -> Unit) {
        // The action runs once for an existing node and again for each later non-null node, so
        // work done on a node is repeated if JavaFX replaces it.
        value.value?.let(action)
        value.addListener { _, _, newValue ->
            if (newValue != null) {
                action(newValue)
            }
        }
    }

    private fun dashPatternFor(lineStyle: LineStyle?): String? = when (lineStyle) {
        LineStyle.DASHED -> "8 6"
        LineStyle.DOTTED -> "2 5"
        LineStyle.SOLID, null -> null
    }

    private fun ChartFieldStyle.seriesLabel(): String = definition.name

    private fun cssColorVariables(index: Int, color: Color): String {
        // Variable numbers are 1-based and wrap like the palette, so index 8 writes CHART_COLOR_1.
        val colorIndex = index % PALETTE.size + 1
        val hex = toHex(color)
        return "CHART_COLOR_$colorIndex: $hex; " +
            "CHART_COLOR_${colorIndex}_TRANS_20: ${hex}33; " +
            "CHART_COLOR_${colorIndex}_TRANS_70: ${hex}b3;"
    }

    fun paletteColor(index: Int): Color = Color.web(PALETTE[index % PALETTE.size])

    fun parseColor(value: String?): Color? {
        // Null, blank or unparseable color text gives null, so callers can fall back to a palette
        // color.
        if (value.isNullOrBlank()) {
            return null
        }
        return try {
            Color.web(value)
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /**
     * Opacity is dropped; each channel from 0 to 1 is scaled and rounded to two lowercase hex
     * digits, so pure red becomes "#ff0000".
     */
    fun toHex(color: Color): String = String.format(
        "#%02x%02x%02x",
        Math.round(color.red * 255).toInt(),
        Math.round(color.green * 255).toInt(),
        Math.round(color.blue * 255).toInt(),
    )

    internal fun formatNumber(value: Double): String {
        // A fresh format is made on each call, using the default locale and at most two decimals,
        // so 1234.567 becomes "1,234.57" under US conventions.
        val numberFormat = NumberFormat.getNumberInstance()
        numberFormat.maximumFractionDigits = 2
        return numberFormat.format(value)
    }
}

/** A drawn chart and the legend drawn beside it, if it has one. */
internal class ChartWithLegend(val chart: Node, val legend: Node?)
