package unnamed

/**
 * The setting meaning off.
 */
data object OffSetting : TextFilter {
    /**
     * The text shown for this setting, unlike DefaultSetting, which returns null.
     */
    override fun describe(): String = "[off]"

    override fun toString(): String = "Off"
}
