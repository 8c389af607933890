package unnamed

/**
 * A chart type's ordered, declared channels.
 */
class ChartLayout(private val type: ChartType, val slots: List<UnitBinding>) {

    /** Returns the slot of the given channel, or null when the type lacks it. */
    fun findSlot(channel: SeriesType): UnitBinding? = slots.firstOrNull { it.kind == channel }
}
