package unnamed

class EnvironmentResult(
	val proxySettings: ProxySetting,
	/** Where [proxySettings] came from. */
	val destinations: Destination,
	/** The environment variable that was not used for [proxySettings], if any. */
	val skipReason: String?,
) {
	/** True when this came from the environment in any way - the proxy was read from it, or a variable was recorded. */
	val fromEnvironment: Boolean get() = destinations is EnvironmentVariables || skipReason != null

	companion object {
		/** Builds an [EnvironmentResult] whose settings came from the settings screen. */
		fun create(
			settings: ProxySetting,
			variableName: String? = null,
		): EnvironmentResult = EnvironmentResult(
			proxySettings = settings,
			destinations = SettingsScreen,
			skipReason = variableName,
		)
	}
}
