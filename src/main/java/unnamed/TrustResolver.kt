package unnamed

import org.apache.logging.log4j.LogManager

class TrustResolver(
	private val settingsProvider: () -> ProxySetting,
	private val trustProvider: () -> ProxyFilter,
	private val environment: ProxyEnvironment,
) {
	fun resolveSettings(): EnvironmentResult {
		val settings = settingsProvider()
		// An environment proxy wins only when the settings are DetectedProxySetting; otherwise the
		// settings apply and the variable name is kept as skipped.
		return when (val config = environment.config) {
			is NamedProxySettings -> if (settings == DetectedProxySetting)
				EnvironmentResult(config.proxyConfig, EnvironmentVariables(listOf(config.variableName)), null)
			else EnvironmentResult.create(settings = settings, variableName = config.variableName)
			else -> EnvironmentResult.create(settings)
		}
	}

	fun resolveCertificates(): CertificateTrust {
		val trust = trustProvider()
		// Environment certificates are added to a custom anchor set; with any other trust they are
		// only recorded by name.
		return when (val bypass = environment.bypass) {
			is NamedCertificateSet -> when (trust) {
				is CustomAnchorSource -> CertificateTrust(
					trustSource = CustomAnchorSource(trust.sources + bypass.certificates),
					sources = CertificateTrust.variableSources(trust) + VariableSource(bypass.certificates, EnvironmentVariables(bypass.variableNames))
				)
				else -> CertificateTrust(trust, CertificateTrust.variableSources(trust), bypass.variableNames)
			}
			else -> CertificateTrust.create(trust)
		}
	}

	fun resolveSettingsValue(): ProxySetting = resolveSettings().proxySettings
	fun resolveTrust(): ProxyFilter = resolveCertificates().trustSource

	/**
	 * Falls back to the settings alone when the environment cannot be
	 * read.
	 */
	fun settingsOrFallback(): ProxySetting = try {
		resolveSettingsValue()
	} catch (e: RuntimeException) {
		log.warn(e) { "the environment cannot be read, so the settings alone answer for this connection" }
		settingsProvider()
	}

	/** The same fallback as [settingsOrFallback], for trust, without logging. */
	fun trustOrFallback(): ProxyFilter = try {
		resolveTrust()
	} catch (e: RuntimeException) {
		trustProvider()
	}

	private companion object {
		private val log = ServiceLogger(LogManager.getLogger(classNameOf(TrustResolver::class.java)))
	}
}
