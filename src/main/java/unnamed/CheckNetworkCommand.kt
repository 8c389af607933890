package unnamed

import java.net.URI
import java.net.URISyntaxException

/**
 * CLI "check network &lt;url&gt;" command.
 *
 * <p>Purely diagnostic: it reports which network settings are in use and
 * whether the given URL can be reached.
 */
class CheckNetworkCommand(private val network: ResolverFactory) : AbstractCommand() {

    override fun execute(output: CommandOutput, command: String, arguments: String) {
        // Validation runs before any network call, so bad input fails fast with the usage text.
        val url = validateUrl(arguments)
        val applied = network.resolve(url)
        output.println("Network settings in use:")
        applied.settings.forEach { output.println("  $it") }
        output.newLine()
        // Either the status line or the failure diagnosis is printed, after the settings.
        when (val outcome = applied.outcome) {
            is ReachedStatus ->
                output.println("Reached [$url]: ${outcome.statusCode} ${outcome.statusDescription}")
            is FailedOutcome -> reportFailure(output, url, outcome.diagnosis)
        }
    }

    /**
     * Renders a failed probe as plain lines: headline, cause, details and an optional remedy.
     */
    private fun reportFailure(output: CommandOutput, url: String, diagnosis: ConnectivityDiagnosis) {
        output.println("Could not reach [$url].")
        output.println(diagnosis.problem)
        diagnosis.details.forEach { output.println(it) }
        // The blank line and the remedy are printed only when a suggestion exists.
        diagnosis.fix?.let {
            output.newLine()
            output.println("What to do: $it")
        }
    }

    /**
     * Only http/https URLs are supported. Any other scheme is rejected with a clear
     * message.
     *
     * @throws SchemaException when the argument is missing, not a URL, not http/https or names no host
     */
    private fun validateUrl(input: String): String {
        // Whitespace-only input counts as empty and is reported with the usage text alone.
        val url = input.trim()
        if (url.isEmpty()) {
            throw SchemaException(USAGE)
        }
        val uri = try {
            // Parsing with URI is only a syntax check, and nothing is resolved or contacted here.
            URI(url)
        } catch (e: URISyntaxException) {
            throw SchemaException("[$url] is not a URL. $USAGE", e)
        }
        val scheme = uri.scheme?.lowercase()
        if (scheme == null || scheme !in allowedSchemes) {
            throw SchemaException("[$url] must start with http:// or https://. $USAGE")
        }
        if (uri.host.isNullOrEmpty()) {
            throw SchemaException("[$url] names no host. $USAGE")
        }
        // The trimmed input is returned as typed, not the normalized URI.
        return url
    }

    private companion object {
        private val allowedSchemes = listOf("http", "https")
        private const val USAGE =
            "Usage: check network <url>. Sample: check network https://site.example"
    }
}
