package unnamed

/** Finds the [LineStyle] whose label is [name], or null. */
public object KpiTypeFinder {

    /**
     * Returns the first match, so a label shared by two entries resolves to the earlier one.
     */
    public fun findByName(name: String): LineStyle? = LineStyle.entries.find { it.label == name }
}
