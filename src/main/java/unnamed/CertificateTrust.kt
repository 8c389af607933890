package unnamed

/** The resolved certificate trust, and where its certificates came from. */
class CertificateTrust(
	val trustSource: ProxyFilter,
	val sources: List<VariableSource>,
	val certificateNames: List<String> = emptyList(),
) {
	/**
	 * Ignored certificate variables are only allowed alongside AllFilter, matching how
	 * TrustResolver records them.
	 */
	init {
		require(certificateNames.isEmpty() || trustSource == AllFilter) {
			"an environment certificate variable is ignored only where every certificate is trusted already, and this trust is [$trustSource]"
		}
	}

	/**
	 * True when a certificate came from the environment - whether named by
	 * one, or read straight from it.
	 */
	val fromEnvironment: Boolean get() = certificateNames.isNotEmpty()
		|| sources.any { it.variablesDestination is EnvironmentVariables }

	companion object {
		/** Builds a [CertificateTrust] with no environment certificates. */
		fun create(trustSource: ProxyFilter): CertificateTrust = CertificateTrust(
			trustSource = trustSource,
			sources = variableSources(trustSource),
		)

		/** Each certificate of [trustSource], sourced from the settings screen. */
		fun variableSources(trustSource: ProxyFilter): List<VariableSource> = when (trustSource) {
			// Trusting everything names no individual certificates.
			AllFilter -> emptyList()
			is CustomAnchorSource -> trustSource.sources.map { VariableSource(it, SettingsScreen) }
		}
	}
}
