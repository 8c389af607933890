package unnamed

import javafx.collections.FXCollections
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ColorPicker
import javafx.scene.control.ComboBox
import javafx.scene.control.RadioButton
import javafx.scene.control.TextField
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.paint.Color
import javafx.stage.Window
import javafx.util.StringConverter

/**
 * Dialog for editing one chart series — its column, label, color, aggregate,
 * line style, markers, axis, value flags, sort and time unit — with one row
 * per [ChartOption] listed in [chartSpec].
 *
 * Options without a row keep [series]'s values. The options whose controls
 * changed while the dialog was open are passed to [BiChannel.withKept].
 */
class SeriesSettingsDialog(
    owner: Window,
    private val chartSpec: UnitBinding,
    private val series: BiChannel,
    private val columns: List<String>,
    private val defaultColor: Color,
    private val columnName: String,
) : ButtonTypeDialog(owner) {
    private val columnCombo = ComboBox(FXCollections.observableArrayList(columns))
    private val labelField = TextField(series.label ?: "")
    private val ownColorBox = getRx().c("ownColor", series.color != null)
    /**
     * With no parsable stored color the picker starts at defaultColor; it stays disabled until
     * "own color" is checked.
     */
    private val colorPicker = ColorPicker(ChartFactory.parseColor(series.color) ?: defaultColor)
    private val aggregateCombo = createChoiceCombo(
        Aggregate.entries,
        Aggregate::getLabel,
        "aggregate",
        series.aggregate ?: Aggregate.SUM,
        lookupDefaultLabel(ChartOption.AGGREGATE, series.aggregate)
    )
    private val lineStyleCombo = createChoiceCombo(
        LineStyle.entries,
        LineStyle::getLabel,
        "lineStyle",
        series.lineStyle ?: LineStyle.SOLID,
        lookupDefaultLabel(ChartOption.LINE_STYLE, series.lineStyle)
    )
    /**
     * A series with no markers value opens with the box checked.
     */
    private val markersBox = getRx().c("markers", series.markers ?: true)
    private val axisGroup = ToggleGroup()
    private val axisLeftButton = RadioButton(getRx().c("axisLeft.text"))
    private val axisRightButton = RadioButton(getRx().c("axisRight.text"))
    private val showValuesBox = getRx().c("showValues", series.showValues)
    private val inTooltipBox = getRx().c("inTooltip", series.inTooltip)
    private val sortCombo = createChoiceCombo(
        listOf(null) + SortOrder.entries,
        SortOrder::getAxis,
        "sort",
        series.sort,
        lookupDefaultLabel(ChartOption.SORT, series.sort)
    )
    private val timeUnitCombo = createChoiceCombo(
        listOf(null) + DatePart.entries,
        DatePart::getLabel,
        "timeUnit",
        series.timeUnit,
        lookupDefaultLabel(ChartOption.TIME_UNIT, series.timeUnit)
    )

    /** The channel built by [apply]. */
    private var result: BiChannel? = null

    /** One entry per [ChartOption], captured from the controls when the content pane is built. */
    private lateinit var originalValues: Map<ChartOption, Any?>

    init {
        headerText = getRx().c("header.text", columnName, series.field ?: "")
    }

    override fun createContentPane(): Node {
        columnCombo.id = "columnCombo"
        // The combo is editable and apply reads the editor text, so a column name not in columns
        // can be entered.
        columnCombo.isEditable = true
        columnCombo.editor.text = series.field ?: ""
        labelField.id = "labelField"
        labelField.promptText = series.field ?: ""
        colorPicker.id = "colorPicker"
        colorPicker.disableProperty().bind(ownColorBox.selectedProperty().not())
        axisLeftButton.toggleGroup = axisGroup
        axisRightButton.toggleGroup = axisGroup
        axisLeftButton.id = "axisLeft"
        axisRightButton.id = "axisRight"
        // Without a recorded word for the axis, select the stored side.
        if (lookupDefaultLabel(ChartOption.AXIS, series.axis) == null) {
            (if (series.axis == Side2.RIGHT) axisRightButton else axisLeftButton).isSelected = true
        }

        val pane = GridPane()
        pane.hgap = 10.0
        pane.vgap = 8.0
        pane.padding = Insets(4.0)
        pane.columnConstraints.addAll(
            ColumnConstraints().apply { minWidth = Double.NEGATIVE_INFINITY },
            ColumnConstraints().apply { hgrow = Priority.ALWAYS })

        var row = 0
        // The column row is always shown, whatever chartSpec lists.
        pane.addRow(row++, getRx().b("column", columnCombo), columnCombo)

        val options = chartSpec.excluded
        if (ChartOption.LABEL in options) pane.addRow(row++, getRx().b("label", labelField), labelField)
        if (ChartOption.COLOR in options) pane.addRow(
            row++,
            getRx().b("color", colorPicker), HBox(10.0, ownColorBox, colorPicker))
        if (ChartOption.AGGREGATE in options) pane.addRow(
            row++,
            getRx().b("aggregate", aggregateCombo), aggregateCombo)
        if (ChartOption.LINE_STYLE in options) {
            // The markers box is only placed beside the line style combo; when LINE_STYLE is
            // hidden it is never shown even if MARKERS is listed.
            val lineRow = HBox(14.0, lineStyleCombo)
            if (ChartOption.MARKERS in options) lineRow.children.add(markersBox)
            pane.addRow(row++, getRx().b("lineStyle", lineStyleCombo), lineRow)
        }
        if (ChartOption.AXIS in options) pane.addRow(
            row++,
            getRx().b("axis", axisLeftButton), HBox(14.0, axisLeftButton, axisRightButton))
        val flags = listOfNotNull(
            showValuesBox.takeIf { ChartOption.SHOW_VALUES in options },
            inTooltipBox.takeIf { ChartOption.IN_TOOLTIP in options })
        // Both flag boxes share one row, labelled for the first box present.
        if (flags.isNotEmpty()) pane.addRow(
            row++, getRx().b("show", flags.first()), HBox(14.0).also { it.children.addAll(flags) })
        if (ChartOption.SORT in options) pane.addRow(
            row++, getRx().b("sort", sortCombo), sortCombo)
        if (ChartOption.TIME_UNIT in options) pane.addRow(
            row++,
            getRx().b("timeUnit", timeUnitCombo), timeUnitCombo)
        // A preferred height of -1.0 leaves the height to the layout.
        pane.setPrefSize(420.0, -1.0)

        // This snapshot must be taken after every control has its starting value, including the
        // axis selection above; taking it earlier would make apply report untouched options as
        // changed.
        originalValues = ChartOption.entries.associateWith(::currentValue)
        return pane
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    /** Shows the dialog; the updated channel if it was confirmed, else null. */
    fun showForResult(): BiChannel? =
        if (showDialogIsResultOkDone()) result else null

    override fun apply(): CloseChoice {
        val box = chartSpec.excluded
        // A blank or whitespace-only column entry keeps the series' existing field instead of
        // clearing it.
        val updated = series.copy(
            field = columnCombo.editor.text?.trim()?.ifEmpty { null } ?: series.field,
            timeUnit = valueIfVisible(ChartOption.TIME_UNIT, series.timeUnit, ::timeUnitValue),
            sort = valueIfVisible(ChartOption.SORT, series.sort, ::sortValue),
            aggregate = valueIfVisible(ChartOption.AGGREGATE, series.aggregate, ::aggregateOverride),
            label = valueIfVisible(ChartOption.LABEL, series.label, ::labelText),
            color = valueIfVisible(ChartOption.COLOR, series.color, ::colorHex),
            lineStyle = valueIfVisible(ChartOption.LINE_STYLE, series.lineStyle, ::lineStyleOverride),
            markers = valueIfVisible(ChartOption.MARKERS, series.markers, ::markersOverride),
            axis = valueIfVisible(ChartOption.AXIS, series.axis, ::axisOverride),
            showValues = valueIfVisible(ChartOption.SHOW_VALUES, series.showValues, ::showValuesValue),
            inTooltip = valueIfVisible(ChartOption.IN_TOOLTIP, series.inTooltip, ::inTooltipValue),
        )
        // Only shown options can be reported as changed, because the filter runs over
        // chartSpec.excluded; a control set back to its opening value compares equal and is not
        // reported.
        result = updated.withKept(box.filter { currentValue(it) != originalValues[it] })
        return CloseChoice.CLOSE
    }

    /** Current control value for one [ChartOption]; equality against [originalValues] decides kept/unkept. */
    private fun currentValue(mz: ChartOption): Any? = when (mz) {
        ChartOption.LABEL -> labelField.text
        // Both the checkbox and the picker are part of the value, so toggling "own color" alone
        // also counts as a change.
        ChartOption.COLOR -> ownColorBox.isSelected to colorPicker.value
        ChartOption.AGGREGATE -> aggregateCombo.value
        ChartOption.LINE_STYLE -> lineStyleCombo.value
        ChartOption.MARKERS -> markersBox.isSelected
        // With a recorded word and no stored axis, no button is selected here, so this is null
        // until the user picks a side.
        ChartOption.AXIS -> axisGroup.selectedToggle
        ChartOption.SHOW_VALUES -> showValuesBox.isSelected
        ChartOption.IN_TOOLTIP -> inTooltipBox.isSelected
        ChartOption.SORT -> sortCombo.value
        ChartOption.TIME_UNIT -> timeUnitCombo.value
    }

    /**
     * Word recorded for [mz] in [series]'s kept list, or null when [stored]
     * holds a value of its own or no word is recorded.
     */
    private fun lookupDefaultLabel(mz: ChartOption, stored: Any?): String? =
        if (stored != null) null
        else series.kept.attributes.firstOrNull { it.first == mz.label }?.second

    /** [current] if [mz] is on screen, else [fallback] — unshown rows carry their stored value through untouched. */
    private fun <T> valueIfVisible(mz: ChartOption, fallback: T, current: () -> T): T =
        if (mz in chartSpec.excluded) current() else fallback

    /**
     * Combo over [entries], followed by an entry for [fromDefault] when that is set.
     * Selects the [fromDefault] entry, else [stored] if it is among [entries],
     * else the first entry. Items show the text found under [idPrefix] and the
     * member's [word].
     */
    private fun <T : Any?> createChoiceCombo(
        entries: List<T?>,
        word: (T) -> String?,
        idPrefix: String,
        stored: T?,
        fromDefault: String?,
    ): ComboBox<Choice> {
        val unset = fromDefault?.let { Choice(null, it) }
        // The unset entry goes last, so choices.first() is always a member of entries; with
        // listOf(null) prepended, that first entry is the "none" choice.
        val choices = entries.map { Choice(it) } + listOfNotNull(unset)
        val combo = ComboBox(FXCollections.observableArrayList(choices))
        combo.id = "${idPrefix}Combo"
        combo.converter = object : StringConverter<Choice>() {
            fun choiceText(c: Choice?): String = when {
                // An unset entry is labelled with its recorded word; every other entry, including
                // a null member, is labelled from a key under idPrefix, with "none" standing in
                // for a null member or a null word.
                c?.unknownWord != null -> getRx().c("unknownWord.text", c.unknownWord)
                else -> getRx().c("$idPrefix.${c?.member?.let {
                    @Suppress("UNCHECKED_CAST")
                    word(it as T)
                } ?: "none"}.text")
            }

            // Text is mapped back by matching the rendered label, so two entries rendering the
            // same text resolve to the first of them.
            fun choiceFromText(s: String): Choice? = choices.firstOrNull { choiceText(it) == s }

            override fun toString(c: Choice?): String = choiceText(c)
            override fun fromString(s: String): Choice? = choiceFromText(s)
        }
        // Selecting the kept word first keeps an unset option showing its recorded word rather
        // than a concrete member; Choice is a data class, so contains() matches Choice(stored) by
        // value, and a stored value not offered falls back to the first entry.
        combo.value = unset ?: Choice(stored).takeIf(choices::contains) ?: choices.first()
        return combo
    }

    private fun labelText() = labelField.text.trim().ifEmpty { null }

    private fun colorHex() = if (ownColorBox.isSelected) {
        ChartFactory.toHex(colorPicker.value)
    } else null

    // SUM saves as "no override".
    private fun aggregateOverride() = (aggregateCombo.value.member as Aggregate?)?.takeIf { it != Aggregate.SUM }

    // SOLID saves as "no override".
    private fun lineStyleOverride() = (lineStyleCombo.value.member as LineStyle?)?.takeIf { it != LineStyle.SOLID }

    // Only an unchecked box is stored, as false; a checked one saves as "no override".
    private fun markersOverride() = false.takeUnless { markersBox.isSelected }

    // Only RIGHT is stored; LEFT saves as "no override".
    private fun axisOverride() = Side2.RIGHT.takeIf { axisRightButton.isSelected }

    private fun showValuesValue() = showValuesBox.isSelected

    private fun inTooltipValue() = inTooltipBox.isSelected

    private fun sortValue(): SortOrder? = sortCombo.value.member as SortOrder?

    private fun timeUnitValue(): DatePart? = timeUnitCombo.value.member as DatePart?
}
