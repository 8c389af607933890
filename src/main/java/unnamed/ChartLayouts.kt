/*
 * Gives each chart type a fixed ChartLayout of channel slots. Bar, scatter, line and area share
 * the X, Y and SPLIT skeleton built by xy and differ only in the properties their Y slot offers;
 * pie uses its own SPLIT and THETA slots.
 */
package unnamed

/**
 * The channel skeleton of each chart type.
 */
object ChartLayouts {

    private val xProperties = listOf(FieldAttribute.LABEL, FieldAttribute.SORT, FieldAttribute.TIME_UNIT)

    /**
     * Base property list for the Y slot; line and area append to it.
     */
    private val defaultProperties = listOf(
        FieldAttribute.LABEL,
        FieldAttribute.COLOR,
        FieldAttribute.AGGREGATE,
        FieldAttribute.AXIS,
        FieldAttribute.SHOW_VALUES,
        FieldAttribute.IN_TOOLTIP,
    )

    /** Returns the fixed channel layout of the given chart type. */
    fun getLayout(chartType: ChartType): ChartLayout = when (chartType) {
        ChartType.BAR, ChartType.SCATTER -> xy(chartType, defaultProperties)
        // List plus builds a new list, so defaultProperties stays unchanged and line's Y slot
        // offers eight properties.
        ChartType.LINE -> xy(chartType, defaultProperties + FieldAttribute.LINE_STYLE + FieldAttribute.MARKERS)
        ChartType.AREA -> xy(chartType, defaultProperties + FieldAttribute.LINE_STYLE)
        // Pie has no X or Y slot, so findSlot returns null for them.
        ChartType.PIE -> ChartLayout(
            chartType,
            listOf(
                UnitBinding(SeriesType.SPLIT, "slot.slices", Cardinality.ONE, false, listOf(FieldAttribute.SORT)),
                UnitBinding(
                    SeriesType.THETA,
                    "slot.size",
                    Cardinality.ONE,
                    true,
                    listOf(FieldAttribute.AGGREGATE, FieldAttribute.IN_TOOLTIP),
                ),
            ),
        )
    }

    /**
     * Slot order is X, Y, SPLIT, and SPLIT offers no properties.
     */
    private fun xy(chartType: ChartType, yProperties: List<FieldAttribute>) = ChartLayout(
        chartType,
        listOf(
            UnitBinding(SeriesType.X, "slot.x", Cardinality.ONE, false, xProperties),
            UnitBinding(SeriesType.Y, "slot.y", Cardinality.MANY, true, yProperties),
            UnitBinding(SeriesType.SPLIT, "slot.split", Cardinality.ONE, false, emptyList()),
        ),
    )
}
