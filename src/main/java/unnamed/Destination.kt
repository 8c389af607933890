package unnamed

/**
 * Sealed: only EnvironmentVariables and SettingsScreen can be destinations.
 */
sealed interface Destination
