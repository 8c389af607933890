package unnamed

/**
 * A named label with an optional hint and detail text.
 */
sealed class SourceLabel(val name: String) {

    /** The hint shown beside the label, if any. */
    open val hint: String? = null

    /** The detail text of the label, if any. */
    open val detail: String? = null

    /**
     * Shows only the name; hint and detail are left out.
     */
    override fun toString(): String = name
}
