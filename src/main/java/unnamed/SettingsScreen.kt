package unnamed

/**
 * Singleton: the settings screen as the place a setting came from.
 */
data object SettingsScreen : Destination {
    override fun toString(): String = "Settings"
}
