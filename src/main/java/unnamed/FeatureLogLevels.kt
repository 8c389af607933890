package unnamed

/**
 * Sets the SLF4J simple-logger level of the MCP SDK, of the feature registry's per-feature
 * loggers and of Ktor to `warn`, through a supplied property setter.
 */
object FeatureLogLevels {
    /** Property names of the feature registry's loggers for tools, prompts, resources and resource templates. */
    private val featureLoggers =
        listOf("Tool", "Prompt", "Resource", "ResourceTemplate").map { name ->
            "org.slf4j.simpleLogger.log.FeatureRegistry[$name]"
        }

    /** Applies every level through [setProperty]. */
    fun applyLogLevels(setProperty: (name: String, value: String) -> Unit) {
        // Each name is a system property the SLF4J simple logger reads; it only takes effect for
        // loggers not yet created.
        setProperty("org.slf4j.simpleLogger.log.io.modelcontextprotocol", "warn")
        // One property per feature kind, for example
        // org.slf4j.simpleLogger.log.FeatureRegistry[Tool].
        for (p in featureLoggers) {
            setProperty(p, "warn")
        }
        setProperty("org.slf4j.simpleLogger.log.io.ktor", "warn")
    }
}
