package unnamed

/**
 * Axis type by persisted name.
 */
object ChannelLookup {

    /** Finds an axis type by `label`, or null. */
    fun findByName(name: String?): AxisType? =
        AxisType.entries.firstOrNull { it.label == name }

}
