package unnamed

/**
 * Chart type by persisted name.
 */
object ChartTypeLookup {

    /** Finds a chart type by `label`, or null. */
    fun findByName(name: String?): ChartType? =
        ChartType.entries.firstOrNull { it.label == name }

}
