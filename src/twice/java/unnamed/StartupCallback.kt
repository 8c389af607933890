/*
 * Runs the server's application configuration against a given Ktor application.
 */
package unnamed

import io.ktor.server.application.Application

internal class StartupCallback(private val server: McpHttpServer) {
    suspend fun runWith(application: Application) {
        configureApp(server, application)
    }
}
