package unnamed

/**
 * One certificate, with the setting it was found by and where that
 * setting came from.
 */
class VariableSource(
	/** The setting that named this certificate. */
	val certificateSource: SettingsSource,
	/** Where the variable named by [certificateSource] itself came from. */
	val variablesDestination: Destination,
)
