package unnamed

import java.nio.file.Path
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Locale

import org.apache.logging.log4j.LogManager

/**
 * Collects and emits application diagnostics in a human-readable format.
 *
 * This reporter covers log-level data such as run session, configuration,
 * environment, and network state.
 */
object DiagnosticsReporter {

    private val logger = ServiceLogger<DiagnosticsReporter>()

    /**
     * Logs the startup run summary, environment, and network information in three distinct sections.
     *
     * @param resolver Trust resolver providing environment and certificate details.
     */
    fun logStartup(resolver: TrustResolver) {
        val buildInfo = GitBuildInfoLoader.info
        // Each section is a separate lambda, so formatting work runs only when info logging is
        // enabled.
        logger.info { runSummary(buildInfo) }
        logger.info { environmentSummary() }
        logNetwork(resolver)
    }

    // --------------------------------------------------------------------------------------------
    // Formatting utilities
    // --------------------------------------------------------------------------------------------

    /**
     * Formats a label–value pair, quoting values that contain whitespace.
     *
     * @param key Label name.
     * @param value Object rendered via [toString].
     * @return Formatted string using `key` or `key="value"` rules.
     */
    fun formatAttribute(key: String, value: Any?): String {
        // A null value renders as the text "null", never as an empty string, so the attribute is
        // always present.
        val textValue = value.toString()
        // Only whitespace triggers quoting; embedded quotes or '=' are left as they are, so values
        // holding them can be ambiguous to parse.
        val requiresQuotes = textValue.any(Char::isWhitespace)
        val renderedValue = if (requiresQuotes) "\"$textValue\"" else textValue
        return "$key=$renderedValue"
    }

    /**
     * Produces the profile/home descriptor for log consumption.
     *
     * @param profile Active profile name, or `null` when running from the main tree.
     * @param path Configuration home path.
     * @return Human-readable fragment describing the profile and path.
     */
    fun formatProfile(profile: String?, path: Path): String {
        // A null profile is shown as {MAIN} so the attribute never reads as empty.
        val profileLabel = profile ?: "{MAIN}"
        val profilePart = formatAttribute("profile", profileLabel)
        // Absolute and normalized so relative launch paths and ".." segments log the same home
        // regardless of working directory.
        val homePart = formatAttribute("home", path.toAbsolutePath().normalize())
        return "$profilePart $homePart"
    }

    // --------------------------------------------------------------------------------------------
    // Internal helpers
    // --------------------------------------------------------------------------------------------

    private fun runSummary(buildInfo: GitBuildInfo): String {
        val parts = listOf(
            formatAttribute("version", buildInfo.gradle.version),
            formatAttribute("build", buildInfo.buildNumber),
            formatAttribute("builtUtc", buildInfo.buildTimestampUtc),
            formatAttribute("commit", buildInfo.commitHash),
            formatAttribute("branch", buildInfo.branchName),
            formatAttribute("execution", RunSession.getExecutionId()),
            formatProfile(ActiveProfile.getActiveProfile()?.name, AppPaths.userDirectory())
        )
        return "Run ${parts.joinToString(" ")}"
    }

    private fun environmentSummary(): String {
        val os = "${System.getProperty("os.name")} ${System.getProperty("os.version")} ${System.getProperty("os.arch")}"
        val java = "${System.getProperty("java.vendor")} ${Runtime.version()}"
        val locale = Locale.getDefault()
        // The offset comes from the current instant, so during daylight saving it differs from the
        // zone's standard offset.
        val timezone = "${ZoneId.systemDefault()}(UTC${OffsetDateTime.now().offset})"
        // An unset property is reported as "default" rather than being dropped, keeping the
        // attribute list fixed.
        val prismOrder = System.getProperty("prism.order") ?: "default"

        val parts = listOf(
            formatAttribute("os", os),
            formatAttribute("java", java),
            formatAttribute("locale", locale),
            formatAttribute("timezone", timezone),
            formatAttribute("prismOrder", prismOrder)
        )
        return "Environment ${parts.joinToString(" ")}"
    }

    private fun logNetwork(resolver: TrustResolver) {
        val resolvedSettings = resolver.resolveSettings()
        val trustResult = resolver.resolveCertificates()
        // Null when the proxy configuration has no name; networkDetails then adds no proxy line.
        val proxyRoot = AppConfig.proxyConfiguration().root.getValue()
        val networkDetails = networkDetails(
            environment = resolvedSettings,
            certificates = trustResult,
            proxyRootPath = proxyRoot
        )
        // Entries are joined with "; " because individual descriptions may themselves contain
        // spaces.
        logger.info { "Network ${networkDetails.joinToString("; ")}" }
    }

    /**
     * Combines resolver summaries with proxy root details when applicable.
     */
    fun networkDetails(
        environment: EnvironmentResult,
        certificates: CertificateTrust,
        proxyRootPath: String?
    ): List<String> {
        val base = ProxyReport.describeProxyConfig(environment, certificates)
        // The proxy root is appended only when settings came from the settings screen; other
        // sources ignore a resolved root.
        return if (environment.destinations == SettingsScreen && proxyRootPath != null) {
            base + "Proxy configuration: [$proxyRootPath]"
        } else {
            base
        }
    }
}
