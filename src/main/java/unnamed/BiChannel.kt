package unnamed

/** The channel a field is encoded onto. */
typealias SeriesType = EncodingChannel
/** The date part a time field is grouped by. */
typealias TimeUnit2 = DatePart
/** The side of the value axis a series is drawn against. */
typealias AxisType = Side2
/** The options of a channel, by their persisted key. */
typealias FieldAttribute = ChartOption
typealias ChannelOption = ChartOption
/** A field placed on a channel of a chart, as the chart editor names it. */
typealias Series = BiChannel

/**
 * One encoding of a field onto a chart channel (x, y, theta, split).
 *
 * @property kept the prop-section values for this field, keyed by persisted key
 */
data class BiChannel(
    val name: SeriesType,
    val field: String?,
    val type: String? = null,
    val timeUnit: TimeUnit2? = null,
    val sort: SortOrder? = null,
    val aggregate: Aggregate? = null,
    val format: String? = null,
    val label: String? = null,
    val color: String? = null,
    val lineStyle: LineStyle? = null,
    val markers: Boolean? = null,
    val axis: AxisType? = null,
    val showValues: Boolean = false,
    val inTooltip: Boolean = true,
    val kept: SeriesOptions = SeriesOptions(),
) {

    /** Returns this channel with [kept] updated by the keys of [keys]. */
    fun withKept(keys: Collection<FieldAttribute>): BiChannel =
        copy(kept = kept.withoutKeys(keys.mapTo(HashSet()) { it.label }))

    /** Returns the prop-section values present on this channel (non-null / non-default). */
    fun presentFields(): Set<FieldAttribute> = FieldAttribute.entries.filterTo(LinkedHashSet()) {
        // A value counts as present only when it differs from its default, so showValues counts
        // when true and inTooltip only when false.
        when (it) {
            FieldAttribute.LABEL -> label != null
            FieldAttribute.COLOR -> color != null
            FieldAttribute.AGGREGATE -> aggregate != null
            FieldAttribute.LINE_STYLE -> lineStyle != null
            FieldAttribute.MARKERS -> markers != null
            FieldAttribute.AXIS -> axis != null
            FieldAttribute.SHOW_VALUES -> showValues
            FieldAttribute.IN_TOOLTIP -> !inTooltip
            FieldAttribute.SORT -> sort != null
            FieldAttribute.TIME_UNIT -> timeUnit != null
        }
    }

    /** Returns this channel with the listed values reset to their defaults, then [withKept] applied. */
    fun withoutFields(fields: Set<FieldAttribute>): BiChannel {
        // Skips the copies and the kept rewrite entirely, so an empty set returns the same
        // instance.
        if (fields.isEmpty()) return this
        var updated = this
        for (field in fields) {
            // Each branch restores the same default that presentFields treats as absent, so a
            // cleared field no longer reports as present.
            updated = when (field) {
                FieldAttribute.LABEL -> updated.copy(label = null)
                FieldAttribute.COLOR -> updated.copy(color = null)
                FieldAttribute.AGGREGATE -> updated.copy(aggregate = null)
                FieldAttribute.LINE_STYLE -> updated.copy(lineStyle = null)
                FieldAttribute.MARKERS -> updated.copy(markers = null)
                FieldAttribute.AXIS -> updated.copy(axis = null)
                FieldAttribute.SHOW_VALUES -> updated.copy(showValues = false)
                FieldAttribute.IN_TOOLTIP -> updated.copy(inTooltip = true)
                FieldAttribute.SORT -> updated.copy(sort = null)
                FieldAttribute.TIME_UNIT -> updated.copy(timeUnit = null)
            }
        }
        // Kept entries for the cleared fields are removed too; otherwise a persisted value could
        // outlive the reset.
        return updated.withKept(fields)
    }

}
