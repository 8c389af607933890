/*
 * Serializes a dashboard model to XML through an XmlWriter: the root element gets its attributes,
 * then variables, sources, the widget tree and leftover recorded child elements, in that order.
 * Each element writer emits typed properties as attributes first, then merges in the extras kept
 * on an ElementModel, then writes that model's nested elements before closing the tag. Pane
 * widgets recurse into their child widgets, and sources recurse into their child sources. Many
 * properties are left out when they hold their default value.
 */
@file:JvmName("DashboardWriter")

package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler
import com.alravia.dbschema.schema.store.ProjectStore

fun writeDashboard(writer: XmlWriter, dashboard: Dashboard) {
    writer.startElement("dashboard")
    // When the recorded extras already contain a "format" key, the typed value is passed as null
    // so the extra is written in its recorded place instead; otherwise a typeName of 1 is raised
    // to format="2".
    val hasQuestion = dashboard.variableFolder.attributes.any { it.first == "format" }
    writeAttributes(
        writer, dashboard.variableFolder,
        "id" to dashboard.chartKind,
        "name" to dashboard.name,
        // the format is only written here (at least 2) when the recorded extras don't already carry one
        "format" to if (hasQuestion) null else maxOf(dashboard.typeName, 2),
        "connection" to dashboard.fields,
    )
    writeVariables(writer, dashboard.getStackField())
    writeSources(writer, dashboard)
    writeWidget(writer, dashboard.filters)
    writeChildren(writer, dashboard.variableFolder)
    writer.endElement("dashboard")
}

private fun writeSources(writer: XmlWriter, dashboard: Dashboard) {
    // The whole sources element is skipped only when there are no sources and the parameter folder
    // carries neither attributes nor child elements.
    if (dashboard.valueField.isEmpty() && dashboard.parameterFolder.attributes.isEmpty() && dashboard.parameterFolder.elements.isEmpty()) return
    writer.startElement("sources")
    writeAttributes(writer, dashboard.parameterFolder)
    dashboard.valueField.forEach { src -> writeSource(writer, src) }
    writeChildren(writer, dashboard.parameterFolder)
    writer.endElement("sources")
}

/** Writes [pairs] in their declared order (a present [Pair.second] becomes an attribute),
 *  then the [element]'s remaining extras in their recorded order, skipping any key
 *  already written. */
private fun writeAttributes(writer: XmlWriter, element: ElementModel, vararg pairs: Pair<String, Any?>) {
    // Tracks emitted keys so an extra whose key, after AbstractContentHandler.convertKey, matches
    // a typed attribute or an earlier extra is not written twice; HashSet.add returns false on a
    // duplicate.
    val written = HashSet<String>()
    // Null values are skipped, which is how the takeIf calls in the callers drop default-valued
    // attributes; typed keys are recorded unconverted.
    pairs.forEach { (key, value) ->
        if (value != null) { writer.attribute(key, value); written.add(key) }
    }
    element.attributes.forEach { (key, value) ->
        if (written.add(AbstractContentHandler.convertKey(key))) writer.attribute(key, value)
    }
}

/** Writes the element's nested child elements. */
private fun writeChildren(writer: XmlWriter, element: ElementModel) {
    element.elements.forEach { child -> XmlTreeWriter.writeElement(writer, child) }
}

private fun writeVariables(writer: XmlWriter, variables: List<ColumnSpec2>) {
    variables.forEach { v ->
        writer.startElement("variable")
        // "required" is written only when v.nullable is true; false becomes null and is left out.
        writeAttributes(
            writer, v.attributes,
            "name" to v.name,
            "type" to v.type?.getLabel(),
            "of" to v.typeName,
            "default" to v.defaultValue,
            "required" to v.nullable.takeIf { it },
            "label" to v.format,
        )
        writeChildren(writer, v.attributes)
        writer.endElement("variable")
    }
}

/**
 * The returned tag opens and also closes the widget element, so each widget class must map to
 * exactly one name.
 */
internal fun widgetTypeName(widget: TreeNodeUnit): String = when (widget) {
    is PaneUnit -> "pane"
    is ChartNode -> "chart"
    is KpiUnit -> "kpi"
    is TableNode -> "table"
    is Filter2 -> "filter"
    is TextNode2 -> "text"
}

private fun writeWidget(writer: XmlWriter, widget: TreeNodeUnit) {
    val tag = widgetTypeName(widget)
    writer.startElement(tag)
    writeWidgetProperties(writer, widget)
    // Pane children are written after the pane's variables, recursing through writeWidget for
    // nested panes.
    when (widget) {
        is PaneNode -> {
            writeVariables(writer, widget.fields)
            widget.chartKind.forEach { child -> writeWidget(writer, child) }
        }

        is ChartNode -> widget.fields.forEach { channel -> writeSeriesField(writer, channel) }
        is KpiUnit -> widget.kpi?.let { writeSeriesField(writer, it) }

        is Filter2 -> Unit // filter source is written as the `source=` attribute
        is TextNode2 -> {
            // Text without nested elements is written as a single text element.
            val text = widget.getChartKind()?.takeIf { it.isNotBlank() }
            // A text widget with non-blank text and no nested elements is written whole by
            // textElement, and the early return skips writeChildren and endElement, which would
            // otherwise close the element a second time.
            if (widget.bindings.elements.isEmpty() && text != null) {
                writer.textElement(tag, text)
                return
            } else {
                writer.text(text)
            }
        }
    }
    writeChildren(writer, widget.bindings)
    writer.endElement(tag)
}

/** Writes the widget's properties followed by its recorded extras; values equal to
 *  their defaults are left out. */
private fun writeWidgetProperties(writer: XmlWriter, widget: TreeNodeUnit) {
    // Safe casts give null for other widget kinds, so every type-specific attribute below
    // evaluates to null and is omitted.
    val pane = widget as? PaneNode
    val pane1 = widget as? PaneUnit
    val chart = widget as? ChartNode
    val table = widget as? TableNode
    val filter = widget as? Filter2
    // Defaults are dropped: max 100, colspan or rowspan 1 and layout GRID are not written, so a
    // colspan of 2 gives colspan="2" but 1 gives nothing; an empty items list joins to "" and is
    // then omitted.
    writeAttributes(
        writer, widget.bindings,
        "id" to widget.name,
        "type" to chart?.chartKind?.label,
        "title" to widget.title,
        "sets" to (table?.getValueField() ?: filter?.chartKind),
        "source" to widget.binding?.displayName,
        "max" to table?.limit?.takeIf { it != 100 },
        "current_row" to table?.isEnabled?.takeIf { it },
        "row" to widget.row,
        "col" to widget.column,
        "colspan" to widget.columnSpan.takeIf { it != 1 },
        "rowspan" to widget.rowSpan.takeIf { it != 1 },
        "layout" to pane1?.layout?.takeIf { it != LayoutMode.GRID }?.label,
        "columns" to pane?.isStacked?.takeIf { it.isNotEmpty() }?.let { LengthParser.formatLengths(it) },
        "rows" to pane?.stackField?.takeIf { it.isNotEmpty() }?.let { LengthParser.formatLengths(it) },
        "when" to widget.items.joinToString(" ").takeIf { it.isNotEmpty() },
        "stack" to if (chart?.isStacked == true) "stack" else null, // written only when stacked
        "orientation" to chart?.stackField,
        "legend" to chart?.valueField,
    )
}

private fun writeSource(writer: XmlWriter, source: DataSource) {
    writer.startElement("source")
    // A row count of 1000 is treated as the default and omitted; 500 is written as rows="500".
    writeAttributes(
        writer, source.extras,
        "id" to source.displayName,
        "rows" to source.position.takeIf { it != 1000 },
    )
    // blank code is passed on as null
    writer.element("code", source.kind.takeUnless { it.isBlank() })
    // The query follows the code element and precedes the extras' children, and nested sources are
    // written last, just before the closing tag.
    source.query?.let { ProjectStore.writeQuery(writer, it) }
    writeChildren(writer, source.extras)
    source.childFolder.forEach { child -> writeSource(writer, child) }
    writer.endElement("source")
}

private fun writeSeriesField(writer: XmlWriter, series: BiChannel) {
    writer.startElement(series.name.channel)
    // showValues is written only when true and inTooltip only when false, so their default states
    // produce no attribute.
    writeAttributes(
        writer, series.kept,
        "field" to series.field,
        "type" to series.type,
        ChartOption.TIME_UNIT.label to series.timeUnit?.label,
        ChartOption.SORT.label to series.sort?.axis,
        ChartOption.AGGREGATE.label to series.aggregate?.label,
        "format" to series.format,
        ChartOption.LABEL.label to series.label,
        ChartOption.COLOR.label to series.color,
        ChartOption.LINE_STYLE.label to series.lineStyle?.label,
        ChartOption.MARKERS.label to series.markers,
        ChartOption.AXIS.label to series.axis?.label,
        ChartOption.SHOW_VALUES.label to series.showValues.takeIf { it },
        ChartOption.IN_TOOLTIP.label to series.inTooltip.takeIf { !it },
    )
    writeChildren(writer, series.kept)
    writer.endElement(series.name.channel)
}
