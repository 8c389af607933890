/*
 * Sealed type that only EnvironmentVariables and SettingsScreen may implement.
 */
package unnamed;

public sealed interface Destination permits EnvironmentVariables, SettingsScreen {
}
