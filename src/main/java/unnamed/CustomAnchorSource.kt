package unnamed

/** Anchors taken from a custom list of [sources]. */
data class CustomAnchorSource(
    val sources: List<SettingsSource>,
) : ProxyFilter {
    /**
     * Lists the sources in the string form so logs show where anchors come from.
     */
    override fun toString(): String = "Custom(sources=$sources)"
}
