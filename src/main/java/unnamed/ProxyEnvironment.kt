package unnamed

import org.apache.logging.log4j.LogManager

/** Reads the proxy settings and the bypass of one [environment] snapshot, loading them once on first use. */
class ProxyEnvironment(private val environment: Map<String, String>) {
    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(ProxyEnvironment::class.java)))
    }

    /**
     * Lazy with the default synchronized mode, so concurrent first readers share one load and its
     * warnings are logged once.
     */
    private val lazyState = lazy { load() }

    /** The proxy. Throws the exception the loading failed with. */
    val config get() = requireLoaded().config

    /** The bypass. Throws the exception the loading failed with. */
    val bypass get() = requireLoaded().bypass

    /** The outcome of the loading, computed on first access. */
    private val state get() = lazyState.value

    /** The both values of the loaded view. Throws the defining exception in the failed case. */
    private fun requireLoaded(): ProxyLoaded = when (val current = state) {
        is ProxyLoaded -> current
        is ProxyLoadFailure -> throw current.error
    }

    /** Loads the proxy configuration and the bypass, logs their warnings and describes the outcome as a value. */
    private fun load(): Variant {
        val config: PartGroup
        val bypass: ValueGroup
        try {
            config = ProxyEnvReader.readConfig(environment)
            bypass = EnvCertificateLoader.loadCertificates(environment)
        } catch (e: RuntimeException) {
            // A failure is kept as the state rather than thrown, so every later read of config or
            // bypass rethrows the same exception instead of loading again.
            return ProxyLoadFailure(e)
        }
        (config.warnings + bypass.warnings).forEach { log.warn { it } }
        return ProxyLoaded(config, bypass)
    }
}
