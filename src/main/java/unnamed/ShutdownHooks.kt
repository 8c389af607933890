package unnamed

import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingStateReason

import org.apache.logging.log4j.LogManager

/**
 * Owns the application's teardown: stopping the MCP server, releasing a held floating license,
 * draining the background work and closing the HTTP clients, in that order.
 */
internal object ShutdownHooks {
    private val log = ServiceLogger(LogManager.getLogger(classNameOf(ShutdownHooks::class.java)))

    /** The teardown, with each failure reported and the later steps still run. */
    private val coordinator =
        ShutdownCoordinator(
            stopMcpServerStep = ::stopMcpServer,
            releaseLoanStep = ::releaseFloatingLicenseLoan,
            drainBackgroundStep = ::drainBackgroundWork,
            closeHttpClientsStep = ::closeHttpClients,
            onStepError = ::logShutdownError,
        )

    /** The coordinator that runs the teardown. */
    val shutdownCoordinator: ShutdownCoordinator = coordinator

    private fun stopMcpServer() {
        McpServerController.stopServerIfBuilt()
    }

    private fun releaseFloatingLicenseLoan() {
        // The loan is released before the HTTP clients close, since a release may need to reach
        // the server.
        LicenseManager.licenseEvaluator.handleNoLicenseReason(NoLicenseFloatingStateReason.APP_CLOSED)
    }

    private fun stopBackgroundTasks() {
        // Runs after the executor stops taking new tasks and before the wait for running tasks.
        MainMenu.flushDebouncer()
    }

    private fun drainBackgroundWork() {
        shutdownGracefully(Localizer2.backgroundExecutor, onBeforeAwait = ::stopBackgroundTasks)
    }

    private fun closeHttpClients() {
        // Closing the shared HTTP clients comes last, after any step that might still send
        // requests.
        AppConfig.close()
    }

    /** Builds the message logged when a shutdown step fails, naming the step. */
    private fun shutdownErrorMessage(step: String): String = "an error occurred while trying to $step"

    /** Reports a failed shutdown step to the log. */
    private fun logShutdownError(step: String, e: Throwable) {
        log.error(e) { shutdownErrorMessage(step) }
    }
}
