/*
 * Edits a chart's title, type, stacked flag, data source and per-slot series, and writes every
 * change back through chart.configure. attach copies the chart into the controls under the
 * updating guard, so the control listeners don't write back. The combo and checkbox listeners
 * rebuild the slot rows and commit the chart. A data source choice goes through the
 * DataSourcePicker callbacks: selectSlot marks a source as pending, a spec arrives through
 * requestSelection or onSpecReady, and onSpecLoaded either prunes the pane's series or regroups
 * the chart's fields. The lists in itemsByKey are the same instances handed to the slot editors,
 * and after dispose clears attached every commit path returns early.
 */
package unnamed

import javafx.collections.FXCollections
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import javafx.stage.Window
import javafx.util.StringConverter

/**
 * Chart editor pane: edits the chart's title, type and data source, and the series placed in
 * each slot of the chart type's layout from [ChartLayouts].
 */
class ChartEditPane(
    private val chart: ChartComponent,
    private val context: EditContext,
    private val slotBinding: DataSourcesPane,
    onSourceSelected: (BiDataSource?) -> Unit,
    private val specProvider: () -> BiChartRows?,
    private val requestSelection: ((BiChartRows) -> Unit) -> Unit,
    private val dialogLauncher: (() -> Series?) -> Series?,
    onClear: () -> Unit,
) : GridPane(), ViewPart {
    /**
     * Text lookups for labels, hints and badges; the companion hands it to the type converter.
     */
    private val messages = Localizer2(ChartEditPane::class, this)

    /**
     * Commits through onTitleCommit, which detach also calls so an edited title is not lost.
     */
    private val titleField = CommitTextField { onTitleCommit() }
    private val chartTypeCombo = ComboBox(FXCollections.observableArrayList(ChartType.entries))
    private val stackedCheck = messages.checkBox("stacked")
    /**
     * One node reused below the slot rows; each rebuild removes and re-adds it.
     */
    private val hintLabel = messages.label("slotHint")

    /**
     * topGrid holds title, type and source; slotGrid holds one row per layout slot, and
     * updateLayout places both.
     */
    private val topGrid = GridPane()
    private val slotGrid = GridPane()

    // Series grouped by type and the slot editor shown for each type.
    private val itemsByKey: MutableMap<SeriesType, MutableList<Series>> = linkedMapOf()
    /**
     * Cleared and refilled on each rebuildSeriesRows, so its keys are the slot kinds of the
     * current layout only.
     */
    private val editorsByKey: MutableMap<SeriesType, DashboardSlot> = linkedMapOf()
    /**
     * Nodes the last rebuild added to slotGrid, so a rebuild removes exactly these and nothing
     * else.
     */
    private val createdNodes = mutableListOf<Node>()

    /**
     * Compared by identity, not equality, in syncActiveSlot and selectSlot.
     */
    private var activeSlot: BiDataSource? = chart.binding

    /**
     * The source still waiting for its spec; onSpecLoaded applies a spec only for this instance
     * and then clears it.
     */
    private var pendingSlot: BiDataSource? = null

    // Last spec delivered for a selected data source; used when the provider has none.
    private var pendingSpec: BiChartRows? = null

    // LabelIndexFilter is rebuilt only when the underlying spec instance changes.
    private var cachedOptions: LabelIndexFilter = LabelIndexFilter(null)

    /**
     * Set during attach so control listeners that fire from programmatic updates skip rebuilding
     * and committing.
     */
    private var updating = false

    // Whether initial configuration has been applied.
    private var initialized = false

    /**
     * Cleared only by dispose; afterwards title, type and source commits return early and specs
     * regroup the chart directly.
     */
    private var attached = true

    // Data source selector shown in the top grid.
    private val dataSourceEditor: DataSourcePicker =
        DataSourcePicker(
            chart,
            context,
            slotBinding,
            true,
            { chart.binding == null },
            ::labelsFor,
            onSourceSelected,
            ::selectSlot,
            ::onSpecReady,
            ::clearPendingSpec,
            onClear,
        )

    init {
        hgap = 24.0
        vgap = 16.0
        // Two equal half-width columns; updateLayout decides whether the grids share a row or
        // stack.
        columnConstraints.addAll(
            ColumnConstraints().apply { percentWidth = 50.0 },
            ColumnConstraints().apply { percentWidth = 50.0 },
        )
        listOf(topGrid, slotGrid).forEach { g ->
            g.hgap = 8.0
            g.vgap = 10.0
            g.maxWidth = Double.MAX_VALUE
            // A minimum width of NEGATIVE_INFINITY is JavaFX's use-preferred-size value, so the
            // label column never shrinks below its text while the editor column takes the rest.
            g.columnConstraints.addAll(
                ColumnConstraints().apply { minWidth = Double.NEGATIVE_INFINITY },
                ColumnConstraints().apply { hgrow = Priority.ALWAYS },
            )
        }
        add(topGrid, 0, 0)
        add(slotGrid, 1, 0)
        // Re-places the grids on every width change.
        widthProperty().addListener { _, _, _ -> updateLayout() }
        titleField.id = "titleField"
        chartTypeCombo.id = "typeCombo"
        @Suppress("UNCHECKED_CAST")
        chartTypeCombo.converter = ChartTypeConverter(this) as StringConverter<ChartType>
        chartTypeCombo.setCellFactory { typeCell() }
        chartTypeCombo.buttonCell = typeCell()
        chartTypeCombo.minWidth = 0.0
        stackedCheck.minWidth = Double.NEGATIVE_INFINITY
        // Rows are rebuilt for the new layout before the chart is written, so the editors match
        // the slots being committed.
        chartTypeCombo.valueProperty().addListener { _, _, _ ->
            if (!updating) {
                rebuildSeriesRows()
                commitChartType()
            }
        }
        // Enabled only for bar charts; commitChartType also ignores the checkbox for any other
        // type.
        stackedCheck.disableProperty().bind(chartTypeCombo.valueProperty().isNotEqualTo(ChartType.BAR))
        stackedCheck.selectedProperty().addListener { _, _, _ ->
            if (!updating) commitChartType()
        }
        hintLabel.styleClass.add("text-muted")
        topGrid.addRow(0, messages.labelFor("chartTitle", titleField), titleField)
        topGrid.addRow(
            1,
            messages.labelFor("chartType", chartTypeCombo),
            HBox(12.0, chartTypeCombo, stackedCheck).apply { alignment = Pos.CENTER_LEFT },
        )
        topGrid.addRow(2, messages.labelFor("dataSource", dataSourceEditor.comboBox), dataSourceEditor.container_)
    }

    override fun getNode(): Node = this

    @Suppress("UNCHECKED_CAST")
    private fun typeCell(): ListCell<ChartType> = ItemCell(this) as ListCell<ChartType>

    /**
     * At 720 pixels or wider the grids sit side by side; at 600, for example, topGrid spans both
     * columns in row 0 and slotGrid spans both in row 1.
     */
    private fun updateLayout() {
        val wide = width >= 720
        GridPane.setConstraints(slotGrid, if (wide) 1 else 0, if (wide) 0 else 1, if (wide) 1 else 2, 1)
        GridPane.setConstraints(topGrid, 0, 0, if (wide) 1 else 2, 1)
    }

    /**
     * The chart's spec is applied once, on the first attach. A chart with no kind shows as BAR.
     */
    override fun attach() {
        if (!initialized) {
            initialized = true
            applyInitialSpec()
        }
        val type = chart.chartKind ?: ChartType.BAR
        syncActiveSlot()
        updating = true
        try {
            titleField.setTextIfUnfocused(chart.title ?: "")
            val typeChanged = chartTypeCombo.value != type
            // Setting the value under the guard does not fire the rebuild, so the rebuild is done
            // explicitly below when needed.
            chartTypeCombo.value = type
            if (type == ChartType.BAR) stackedCheck.isSelected = chart.isStacked
            // If the grouped items already yield the chart's fields, the pane's lists are kept;
            // otherwise they are regrouped from the chart.
            val same = suggestionsFor(type, itemsByKey) == chart.fields
            if (!same) rebuildItemMap()
            if (typeChanged || !same) rebuildSeriesRows()
        } finally {
            updating = false
        }
        dataSourceEditor.refresh()
    }

    override fun detach() {
        onTitleCommit()
    }

    override fun refresh() = dataSourceEditor.refresh()

    override fun dispose() {
        attached = false
        dataSourceEditor.deactivate()
    }

    /**
     * Needs both a spec and a bound source; with either missing nothing is applied.
     */
    private fun applyInitialSpec() {
        val spec = specProvider() ?: return
        val slot = chart.binding ?: return
        dataSourceEditor.applyData(spec, slot)
    }

    /**
     * The editors still hold the old list instances, so this must be followed by
     * rebuildSeriesRows, as attach does.
     */
    private fun rebuildItemMap() {
        itemsByKey.clear()
        chart.fields.forEach { binding -> itemsByKey.getOrPut(binding.name) { mutableListOf() }.add(binding) }
    }

    /**
     * Blank text counts as no title: with chart.title null and "  " typed, nothing is configured
     * and the field is reset to an empty string.
     */
    private fun onTitleCommit() {
        if (!attached) return
        val typed = titleField.text ?: ""
        if (typed.ifBlank { null } == chart.title) {
            titleField.setCommittedText(chart.title ?: "")
            return
        }
        chart.configure(title = typed)
        titleField.setCommittedText(chart.title ?: "")
    }

    // Follows the chart's data source; a changed source drops the pending one.
    private fun syncActiveSlot() {
        // A null binding leaves the active and pending sources as they were.
        val source = chart.binding ?: return
        if (source !== activeSlot) {
            activeSlot = source
            pendingSlot = null
        }
    }

    /**
     * Skips configure when type, stacked flag and suggested series all match the chart; for a LINE
     * chart with the box checked, stacked is false.
     */
    private fun commitChartType() {
        if (!attached) return
        val type = chartTypeCombo.value
        val stacked = type == ChartType.BAR && stackedCheck.isSelected
        val sug = suggestionsFor(type, itemsByKey)
        if (type == chart.chartKind && stacked == chart.isStacked && sug == chart.fields) return
        chart.configure(type = type, stacked = stacked, channels = sug)
    }

    /**
     * Reselecting the current binding does nothing. A new non-null source becomes active and
     * pending, and its spec is applied only if the chart is still bound to that source when the
     * spec arrives. A null source is passed straight to the picker.
     */
    private fun selectSlot(source: BiDataSource?) {
        if (!attached) return
        if (source === chart.binding) return
        if (source != null && source !== activeSlot) {
            activeSlot = source
            pendingSlot = source
            requestSelection { spec -> if (chart.binding === source) onSpecLoaded(spec, source) }
        }
        dataSourceEditor.assignSource(source)
    }

    // Clears the pending spec.
    private fun clearPendingSpec() {
        pendingSpec = null
    }

    // Keeps the spec while attached and hands it on for the pending data source.
    private fun onSpecReady(spec: BiChartRows, source: BiDataSource) {
        // The spec is kept only while attached; labelOptions falls back to it when the provider
        // has none.
        if (attached) pendingSpec = spec
        onSpecLoaded(spec, source)
    }

    // Applies a spec that arrived for the pending data source; others are ignored.
    private fun onSpecLoaded(spec: BiChartRows, source: BiDataSource) {
        // Specs for any other source, or arriving after the pending one was handled, are dropped.
        if (source !== pendingSlot) return
        pendingSlot = null
        if (attached) {
            removeInvalidItems(spec)
        } else {
            regroupItems(spec, source)
        }
    }

    /**
     * Drops series for which isHidden is false from the shared lists; when nothing is dropped,
     * editors and chart stay untouched.
     */
    private fun removeInvalidItems(spec: BiChartRows) {
        var removed = false
        itemsByKey.values.forEach { list -> if (list.removeAll { !it.isHidden(spec) }) removed = true }
        if (removed) {
            editorsByKey.values.forEach { it.rebuild() }
            updateSplitHint()
            commitChartType()
        }
    }

    private fun regroupItems(spec: BiChartRows, source: BiDataSource) {
        // A chart with no kind and no type name uses BAR; a type name that maps to no kind stops
        // here.
        val type = chart.chartKind ?: if (chart.typeName == null) ChartType.BAR else return
        if (chart.binding !== source || chart.isMarkedForDeletion) return
        // With three fields and one column gone, two remain; they are regrouped and passed through
        // suggestionsFor, so ONE slots keep only their first series.
        val valid = chart.fields.filter { it.isHidden(spec) }
        if (valid.size == chart.fields.size) return
        val grouped = valid.groupBy { it.name }
        chart.configure(channels = suggestionsFor(type, grouped))
    }

    /**
     * Removes only nodes this method created, so other children of slotGrid survive.
     */
    private fun rebuildSeriesRows() {
        slotGrid.children.removeAll(createdNodes)
        createdNodes.clear()
        editorsByKey.clear()
        var row = 0
        for (data in ChartLayouts.getLayout(chartTypeCombo.value).slots) {
            val itemList = itemsByKey.getOrPut(data.kind) { mutableListOf() }
            // Trims the shared list itself; a ONE slot holding three series keeps only the first.
            while (data.type == Cardinality.ONE && itemList.size > 1) itemList.removeAt(itemList.lastIndex)
            val editor =
                DashboardSlot(
                    data,
                    messages,
                    itemList,
                    { allowedLabels(data) },
                    { label -> isAllowed(data, label) },
                    { index -> colorFor(data, index) },
                    { index, current -> pickItem(data, index, current) },
                    { refreshAll() },
                )
                    .apply { maxWidth = Double.MAX_VALUE }
            editorsByKey[data.kind] = editor
            val text = if (data.type == Cardinality.ONE) messages.getString("oneItem.text") else messages.getString("manyItems.text")
            val hint = Label(text)
            hint.styleClass.add("text-muted")
            val lbl = VBox(messages.labelFor(data.label, editor), hint).apply { alignment = Pos.CENTER_LEFT }
            slotGrid.addRow(row++, lbl, editor)
            createdNodes += lbl
            createdNodes += editor
        }
        // The hint spans both columns in the row after the last slot.
        slotGrid.add(hintLabel, 0, row, 2, 1)
        createdNodes += hintLabel
        updateSplitHint()
    }

    private fun refreshAll() {
        updateSplitHint()
        commitChartType()
    }

    /**
     * The split slot shows its placeholder only when there is more than one Y series, and only for
     * the layout whose split label is "slot.split".
     */
    private fun updateSplitHint() {
        val yCount = itemsByKey[SeriesType.Y]?.size ?: 0
        val split = editorsByKey[SeriesType.SPLIT]
        if (split != null && split.slotSpec.label == "slot.split") {
            split.setPlaceholder(yCount > 1, messages.getString("splitOff.text", "$yCount"))
        }
        slotBinding.collectColumnVariables()
    }

    /**
     * Flattens the groups in layout slot order. ONE slots take the first series, and kinds absent
     * from the layout are dropped: slots X(ONE) and Y(MANY) with X=[a,b] and Y=[c,d] yield a, c,
     * d.
     */
    private fun suggestionsFor(chartType: ChartType, grouped: Map<SeriesType, List<Series>>): MutableList<Series> {
        val result = mutableListOf<Series>()
        for (data in ChartLayouts.getLayout(chartType).slots) {
            val list = grouped[data.kind].orEmpty()
            for (binding in if (data.type == Cardinality.ONE) list.take(1) else list) {
                result += binding.withoutFields(data.missingFrom(binding))
            }
        }
        return result
    }

    /**
     * The filter is rebuilt only when the spec instance changes, compared by identity.
     */
    private fun labelOptions(): LabelIndexFilter {
        val current = specProvider() ?: pendingSpec
        if (current !== cachedOptions.getSource()) {
            cachedOptions = LabelIndexFilter(current)
        }
        return cachedOptions
    }

    // Selectable labels for the given binding, plus bound column variables {{name}}.
    private fun allowedLabels(data: UnitBinding): List<String> {
        val options = labelOptions()
        // Required slots keep only labels in the filter's label set.
        val labels = options.getLabels().filterIsInstance<String>().filter { !data.required || it in options.getLabelSet() }
        // List bound column variables with {{name}} format as well.
        val bound = slotBinding.collectColumnVariables().map { "{{${it.name}}}" }
        return labels + bound
    }

    // Whether the selected label or placeholder is valid; true when no validation applies.
    private fun isAllowed(data: UnitBinding, lb: String): Boolean {
        val options = labelOptions()
        if (isPlaceholder(lb)) return true
        // With no labels in the filter, every label is accepted.
        if (options.getLabels().isEmpty()) return true
        return lb in options.getLabels() && (!data.required || lb in options.getLabelSet())
    }

    /**
     * The series' stored color, or else the palette color for its index.
     */
    private fun colorFor(data: UnitBinding, index: Int): Color =
        ChartFactory.parseColor(itemsByKey[data.kind]?.getOrNull(index)?.color)
            ?: ChartFactory.paletteColor(index)

    // Opens the series settings dialog for the item; null while the pane has no window.
    private fun pickItem(
        data: UnitBinding,
        index: Int,
        current: Series,
    ): Series? =
        scene?.window?.let { window ->
            dialogLauncher { openItemPicker(window, data, current, index) }
        }

    /**
     * For a column name, gives the badge text of each current slot kind whose series read that
     * column.
     */
    private fun labelsFor(lb: String) =
        editorsByKey.keys
            .filter { type -> itemsByKey[type].orEmpty().any { it.field == lb } }
            .map { messages.getString("badge.${it.channel}.text") }

    /**
     * The palette color for the index is passed as the default color.
     */
    private fun openItemPicker(
        window: Window,
        data: UnitBinding,
        current: Series,
        index: Int,
    ): Series? =
        SeriesSettingsDialog(
            window,
            data,
            current,
            allowedLabels(data),
            ChartFactory.paletteColor(index),
            messages.getString("${data.label}.text"),
        ).showForResult()

    /** Whether the series still reads a column of [spec]: its field is empty, a placeholder or one of the columns. */
    private fun Series.isHidden(spec: BiChartRows): Boolean {
        val name = field ?: return true
        return isPlaceholder(name) || spec.findColumnIndex(name) != null
    }

    companion object {
        /** The pane's texts, as its type converter reads them. */
        @JvmStatic
        fun messagesOf(pane: ChartEditPane): Localizer2 = pane.messages

        /** The pane's chart type combo, whose converter the type cells show. */
        @JvmStatic
        fun chartTypeOf(pane: ChartEditPane): ComboBox<ChartType> = pane.chartTypeCombo
    }
}
