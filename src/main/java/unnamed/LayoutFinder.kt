package unnamed

/** Finds the [LayoutMode] whose label is [name], or null. */
public object LayoutFinder {

    /**
     * Returns the first match by exact, case-sensitive label, or null.
     */
    public fun findByName(name: String): LayoutMode? = LayoutMode.entries.find { it.label == name }
}
