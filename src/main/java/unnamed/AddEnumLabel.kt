package unnamed

/** Insert [label] somewhere inside the enum literal list. [before] is a label that already exists, null means append at the end. */
internal data class AddEnumLabel(val label: String, val before: String?) : SyncDecision {
    /**
     * Omits the class name prefix, so decisions read compactly in listings.
     */
    override fun toString(): String = "Add(label=$label, before=$before)"
}
