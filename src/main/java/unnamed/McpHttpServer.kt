/*
 * Serves an MCP server over stateless streamable HTTP at /mcp on a Ktor CIO engine. Every request
 * first passes an interceptor that answers 404 for /.well-known/ paths and 401 without a matching
 * Bearer token. Then DNS-rebinding protection runs, limited to loopback origins plus the
 * configured host. The MCP server is built lazily from the ToolServer on first use. start may be
 * called again only after stop has cleared the engine.
 */
package unnamed

import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.header
import io.ktor.server.request.path
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.modelcontextprotocol.kotlin.sdk.server.DnsRebindingProtectionConfig
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.DnsRebindingProtection
import io.modelcontextprotocol.kotlin.sdk.server.mcpStatelessStreamableHttp
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking

internal class McpHttpServer(
    private val host: String,
    private val port: Int,
    private val bearerTokenProvider: () -> String,
    private val serverInfo: UnauthorizedAnswer,
    private val serverSource: ToolServer,
    private val onBoundUrl: (String) -> Unit,
) {

    private var engine: EmbeddedServer<*, *>? = null
    /**
     * The lazy value is never reset, so a restart after stop reuses the server built the first
     * time.
     */
    private val lazyServer = lazy { serverSource.buildServer() }
    private val server: Server
        get() = lazyServer.value

    /** Starts listening (port 0 = any free port) and returns the actually bound port. */
    fun start(): Int {
        check(engine == null) { "the MCP server on $host:$port is already listening" }
        val embedded = embeddedServer(
            factory = CIO,
            port = port,
            host = host,
            module = { configureApplication(this) },
        )
        engine = embedded
        embedded.start(wait = false)
        // With port 0 the real port is known only from the resolved connectors, and the first one
        // is used.
        val boundPort = runBlocking { embedded.engine.resolvedConnectors() }.first().port
        formatHostPort(host, boundPort)?.let(onBoundUrl)
        return boundPort
    }

    fun stop() {
        serverSource.shutdown(SHUTDOWN_MILLIS)
        // A zero grace period lets the engine begin stopping at once, bounded by the same 2000 ms
        // timeout.
        engine?.stop(gracePeriodMillis = 0, timeoutMillis = SHUTDOWN_MILLIS)
        engine = null
        serverSource.shutdown(SHUTDOWN_MILLIS)
    }

    private fun configureApplication(application: Application) {
        // Runs in the Plugins phase for every request: /.well-known/* -> 404, otherwise checks the
        // Bearer token and answers 401 with a challenge when it does not match.
        application.intercept(ApplicationCallPipeline.ApplicationPhase.Plugins) {
            // Checked before the token, so these paths get 404 even without credentials.
            if (call.request.path().startsWith("/.well-known/")) {
                call.respond(HttpStatusCode.NotFound)
                finish()
                return@intercept
            }
            // finish() stops the pipeline, so unauthorized calls never reach the MCP route.
            if (!isValidBearer(call.request.header("Authorization"))) {
                call.response.header("WWW-Authenticate", serverInfo.challenge)
                call.respondText(serverInfo.body, status = HttpStatusCode.Unauthorized)
                finish()
            }
        }
        application.install(DnsRebindingProtection) { configureDnsRebinding(this) }

        application.mcpStatelessStreamableHttp("/mcp", false) { server }
    }

    private fun isValidBearer(header: String?): Boolean {
        // The scheme is matched case-insensitively, but the token is everything after the first
        // seven characters. Any extra space therefore becomes part of the token.
        if (header == null || !header.startsWith("Bearer ", ignoreCase = true)) return false
        val token = header.substring("Bearer ".length).toByteArray(Charsets.UTF_8)
        // The provider is asked on every request, so a changed token takes effect without a
        // restart.
        val expected = bearerTokenProvider().toByteArray(Charsets.UTF_8)
        // Constant-time comparison to avoid timing side channels on the token.
        return MessageDigest.isEqual(token, expected)
    }

    private fun configureDnsRebinding(config: DnsRebindingProtectionConfig) {
        config.allowedOrigins = allowedOrigins
        // An IPv6 host such as ::1 is added as [::1], the form it has in a Host header.
        config.allowedHosts = config.allowedHosts + bracketIpv6(host)
    }

    companion object {
        private const val SHUTDOWN_MILLIS = 2000L
        private val allowedOrigins = listOf("http://localhost", "http://127.0.0.1", "http://[::1]")
        private val loopbackHosts = setOf("localhost", "127.0.0.1", "::1", "[::1]")
        private val loopbackIpPattern = Regex("""127(\.\d{1,3}){3}""")

        fun isLoopbackHost(host: String) =
            host.lowercase() in loopbackHosts || loopbackIpPattern.matches(host.lowercase())

        fun bracketIpv6(host: String) = if (':' in host) "[$host]" else host

        fun formatHostPort(host: String, port: Int) = when {
            isLoopbackHost(host) -> null
            else -> "$host:$port"
        }
    }
}
