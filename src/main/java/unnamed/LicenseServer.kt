/*
 * Starts an HTTP license server on the given port. It answers floating-license requests at /fls
 * and sends empty 204 replies at /live and /read. The license check runs before the port is bound,
 * and the shutdown hook and background tasks are added only after start succeeds. So a missing
 * license or a failed bind leaves neither behind.
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import com.alravia.dbschema.cli.command.fls.FLSHandler
import java.net.InetSocketAddress
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object LicenseServer {

    fun startServer(port: Int): String {
        val floatingLicenseKey = LicenseFacade.licenseKey as? FloatingLicenseKey
                ?: throw RuntimeException("No floating license loaded. Please load it using the command 'register'.")
        // A backlog of 0 leaves the size of the pending-connection queue to the system default.
        val server = HttpServer.create(InetSocketAddress(port), 0)
        server.executor = createExecutor()
        server.createContext("/fls", FLSHandler())
        server.createContext("/live", NoContentHandler())
        server.createContext("/read", NoContentHandler())
        server.start()
        stopOnExit(server)
        LicenseManager.startBackgroundTasks()
        var msg = "License Server started.\nMaximal ${floatingLicenseKey.quantity} concurrent user"
        // With quantity 1 the message ends "1 concurrent user.", and with 5 it ends "5 concurrent
        // users.".
        msg += if (floatingLicenseKey.quantity > 1) "s." else "."
        return msg
    }

    /** The server stops, and its port is freed, when the program ends. */
    private fun stopOnExit(server: HttpServer) {
        Runtime.getRuntime().addShutdownHook(Thread({ server.stop(0) }, "FLS-Shutdown"))
    }

    // Fixed pool of daemon worker threads for the HTTP server
    private fun createExecutor(): Executor {
        // Daemon threads let the JVM exit without waiting for workers. Once all 50 threads are
        // busy, further requests wait in the pool's queue.
        return Executors.newFixedThreadPool(50) { runnable ->
            val t = Thread(runnable)
            t.isDaemon = true
            t.name = "FLS-HTTP-Worker-${Thread.currentThread().threadId()}"
            t
        }
    }
}
