package unnamed

fun ChartNode.configure(
    title: String? = null,
    type: ChartType? = null,
    stacked: Boolean? = null,
    source: DataSource? = null,
    channels: List<BiChannel>? = null,
) {
    // A chart with neither a type nor a type name counts as a bar.
    val resolvedType = type ?: defaultType(this)

    // The new source is checked before anything is changed.
    val changeSource = source != null && source != binding
    // changeSource already implies a non-null source; the null test lets the compiler smart-cast
    // source for the access check.
    if (source != null && changeSource) {
        SourceTree.checkSourceAccess(this, source)
    }

    // Only a bar can be stacked.
    // This is rejected before any argument is applied, so a wrong call does not half-apply.
    when {
        // resolvedType is the current type when the call names none, so stacking an existing line
        // chart is refused too.
        stacked == true && resolvedType != ChartType.BAR ->
            throw IllegalArgumentException(
                "chart '${name}' of dashboard '${dashboard.chartKind}' is " +
                    "a ${resolvedType?.label ?: typeName}, and only a bar stacks"
            )
    }

    // Channels are checked against the slots of the type the chart will end up with.
    val resolvedChannels = when {
        // Channels given by the call replace the current ones.
        channels != null -> resolveChannels(this, channels, resolvedType)
        // A new type rechecks the chart's current channels.
        type != null -> resolveChannels(this, fields, type)
        else -> null
    }

    // Nothing is assigned before this point, so every refusal above leaves the chart untouched.
    if (changeSource) {
        binding = source
    }
    // A blank title clears the stored title rather than storing whitespace.
    title?.let { this.title = if (it.isBlank()) null else it }
    type?.let {
        chartKind = it
    }
    // A stack the call asks for is applied; otherwise a new type other than bar clears it.
    when {
        stacked != null -> isStacked = stacked
        // A stack is cleared only by a type change; an unchanged non-bar chart keeps whatever it
        // had.
        type != null && type != ChartType.BAR -> isStacked = false
    }
    // Applied last, after the type, so the channels match the chart's type.
    if (resolvedChannels != null) {
        fields = resolvedChannels
    }
}

/** The chart's type when the call names none: a chart with neither a type nor a type name counts as a bar. */
private fun defaultType(chart: ChartNode): ChartType? =
    if (chart.chartKind == null && chart.typeName == null) ChartType.BAR else chart.chartKind

/**
 * Checks the channels against the slots of [type] and returns them in slot order.
 * A slot the type lacks, a setting a slot does not take, or more than one column in a single-column slot
 * is refused.
 */
private fun resolveChannels(chart: ChartNode, channels: List<BiChannel>, type: ChartType?): List<BiChannel> {
    // A chart whose type this build does not know has no channels to check.
    val knownType = type ?: throw IllegalArgumentException(
        "chart '${chart.name}' of dashboard '${chart.dashboard.chartKind}' " +
            "has the type '${chart.typeName}', which this build does not know, " +
            "so its channels cannot be checked"
    )
    val layout = ChartLayouts.getLayout(knownType)
    for (channel in channels) {
        // A channel whose name matches no slot is refused, listing every slot the layout has.
        val slot = layout.findSlot(channel.name) ?: throw IllegalArgumentException(
            "chart '${chart.name}' of dashboard '${chart.dashboard.chartKind}': " +
                "a ${knownType.label} chart has no slot '${channel.name.channel}', " +
                "only ${layout.slots.joinToString { slot -> "'${slot.kind.channel}'" }}"
        )
        // The channel is refused when it carries any setting the slot does not take; all such
        // settings are named together.
        val missing = slot.missingFrom(channel)
        if (missing.isNotEmpty()) {
            val carried = channel.field?.let { "the column '$it'" } ?: "an item with no column"
            val offers = if (slot.excluded.isEmpty()) "the slot takes no setting"
            else "the slot takes only ${slot.excluded.joinToString { describeSetting(it) }}"
            throw IllegalArgumentException(
                "chart '${chart.name}' of dashboard '${chart.dashboard.chartKind}': " +
                    "the slot '${slot.kind.channel}' of a ${knownType.label} chart takes no " +
                    "${missing.joinToString(" or ") { describeSetting(it) }}, " +
                    "which $carried carries; $offers"
            )
        }
    }
    // Each slot takes one column, except a slot that takes many.
    for (slot in layout.slots) {
        // Counted per slot, so two channels with the same name for a single slot fail here even
        // though each passed the check above.
        val given = channels.count { it.name == slot.kind }
        if (slot.type != Cardinality.MANY && given > 1) {
            throw IllegalArgumentException(
                "chart '${chart.name}' of dashboard '${chart.dashboard.chartKind}': " +
                    "the slot '${slot.kind.channel}' of a ${knownType.label} chart takes one column, " +
                    "and $given were given"
            )
        }
    }
    // The channels are returned in the order of the layout's slots.
    return layout.slots.flatMap { slot -> channels.filter { it.name == slot.kind } }
}

/**
 * An option named SORT_ORDER reads as "sort order".
 */
private fun describeSetting(option: ChartOption): String = option.name.lowercase().replace('_', ' ')
