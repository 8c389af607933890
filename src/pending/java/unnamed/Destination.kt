package unnamed

/**
 * Where a proxy or trust setting came from: the environment ([EnvironmentVariables]) or the
 * settings screen ([SettingsScreen]).
 */
sealed interface Destination

/** The setting was made on the settings screen. */
data object SettingsScreen : Destination {
    override fun toString(): String = "Settings"
}
