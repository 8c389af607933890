package unnamed

import com.alravia.dbschema.schema.Connector
import java.sql.SQLException
import java.time.Duration
import java.util.concurrent.Future
import kotlinx.serialization.json.JsonPrimitive
import org.apache.logging.log4j.LogManager

/**
 * Runs a tool on a request connection of its own, and cuts the call off once
 * its timeout runs out (see [ToolCallState]).
 */
class ToolExecutor(
    private val timeoutProvider: () -> Duration?,
    private val scheduler: (Duration, Runnable) -> Future<*>,
) {
    /**
     * Opens a request connection, runs [function] on it, and closes the
     * connection again.
     */
    fun <R> execute(
        connector: Connector,
        function: (QueryExecutor) -> R,
    ): R = execute(connector) { executor, _ -> function(executor) }

    /**
     * Opens a request connection, runs [function] on it, and closes the
     * connection again. The state tells the tool whether the call has expired
     * ([ToolCallState.isExpired]).
     *
     * A connection whose driver setting shares one connection across DbSchema
     * is refused with an error.
     */
    fun <T> execute(
        connector: Connector,
        function: (we: QueryExecutor, state: ToolCallState) -> T,
    ): T {
        // No tool may execute on the JavaFX application thread.
        check(!HttpBlockingSupport.isOnJavaFxThread()) {
            "The AI's work on the database connection \"${connector.name}\" ran on the JavaFX " +
                "application thread"
        }
        // Checked before startEnvoy, so a shared connection is refused without opening anything.
        if (isSharedConnection(connector)) throw sharedConnectionError(connector)
        val we = connector.startEnvoy("AI tool")
        val state = ToolCallState()
        // Registers [onTimeout] with the timeout scheduler; the returned future is cancelled below,
        // once the tool has finished.
        val cancelTimeout = scheduleTimeout(we, state)
        return try {
            function(we, state)
        } finally {
            // Cancelled without interrupting; if onTimeout is already running, it still runs to
            // completion.
            cancelTimeout.cancel(false)
            // Runs even when function throws, so the request connection is always rolled back and
            // closed.
            closeEnvoy(we, connector)
        }
    }

    /**
     * Arranges for [onTimeout] to run once the timeout from [timeoutProvider] elapses,
     * or [ToolTimeouts.defaultTimeout] when it gives none. Returns the future whose
     * `cancel` [execute] calls when the tool has finished.
     */
    private fun scheduleTimeout(we: QueryExecutor, state: ToolCallState): Future<*> =
        scheduler(timeoutProvider() ?: ToolTimeouts.defaultTimeout, Runnable { onTimeout(state, we) })

    /**
     * Cancels the tool's work and aborts the connection, unless the tool has
     * already committed.
     */
    private fun onTimeout(state: ToolCallState, we: QueryExecutor) {
        // Cancelling and aborting happen only when the timeout wins the race; after a commit the
        // tool finishes undisturbed.
        if (state.expire()) {
            we.cancel()
            we.abort("The AI tool call ran out of time")
        }
    }

    /**
     * Rolls back what the tool left open and closes the connection; a failed
     * rollback is only logged.
     */
    private fun closeEnvoy(we: QueryExecutor, connector: Connector) {
        // Stops any statement still running before the rollback, which could otherwise wait on it.
        we.cancel()
        try {
            we.rollback()
        } catch (error: SQLException) {
            // Only SQLException is caught here, so close still runs after a failed rollback; other
            // exceptions skip the close.
            logger.debug(error) { "Cannot roll back the AI's connection to \"${connector.name}\"" }
        }
        we.close("Closed after the AI tool call")
    }

    companion object {
        /**
         * Lazy, so the logger is built only on first use.
         */
        private val logger: ServiceLogger by lazy { createLogger() }

        /**
         * True when the connector's driver setting shares one connection across DbSchema.
         */
        fun isSharedConnection(connector: Connector): Boolean =
            connector.driverUrl?.sharesConnection() ?: false

        fun sharedConnectionError(connector: Connector): DetailedException = newToolError(
            "The connection ${JsonPrimitive(connector.name)} uses a driver setting that "
                + "shares one connection across DbSchema, so the AI cannot open a connection of its own"
                + " on it; the database tools do not work on it.",
        )

        private fun createLogger(): ServiceLogger =
            ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
