/*
 * ModuleFactory.create builds a ConnectionModule by wiring its services from four inputs: a
 * project, a connector lookup, a source of call contexts and a source of scheduled executors. Two
 * delay functions are built from the executor source. One runs tasks on the executor thread with
 * nanosecond precision. The other moves tasks to the JavaFX thread with millisecond precision.
 * Dialog openers, the schema lister and the licence check are small private helpers that delegate
 * to dialog, Dbms and licence classes.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import java.time.Duration
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.scene.Scene

internal class ModuleFactory {

    fun create(
        project: ProjectRegistry,
        connectorLookup: ConnectorLookup,
        callContextProvider: () -> CallContextHolder,
        executorProvider: () -> ScheduledExecutorService
    ): ConnectionModule {
        // Reads the remaining time of the current call context on each call. When there is no
        // current context, the safe call yields null, so callers receive no timeout.
        val timeoutProvider: () -> Duration? = { ->
            callContextProvider().getCurrent()?.remaining()
        }
        // timedCall is shared by the edit path of ConnectionResolver and by editScheduler, so both
        // queue their work through Platform.runLater.
        val timedCall = TimedCall(RunLaterFunction, timeoutProvider)
        // Runs the task on the executor thread after the delay.
        val nanosScheduler: (Duration, Runnable) -> Future<*> = { duration: Duration, value: Runnable ->
            val scheduledFuture = executorProvider().schedule(value, duration.toNanos(), TimeUnit.NANOSECONDS)
            scheduledFuture
        }


        return ConnectionModule(
            connectorLookup,
            project,
            FindDialogOwnerRef,
            { scene: Scene, connector: Connector ->
                awaitSavedConnection(
                    ConnectionDialog(
                        scene,
                        connector,
                        true
                    )
                )
            },
            ReadOnlySessionRunner(timeoutProvider, nanosScheduler),
            ScriptCommitter(timeoutProvider, nanosScheduler),
            ConnectionResolver(connectorLookup, NeedsEditFunction, { connector: Connector ->
                editConnector(
                    timedCall,
                    connector
                )
            }),
            { envoy: QueryExecutor -> listSchemas(envoy) },
            LiveTableNamesFunction,
            ReadableTablesFunction,
            ProjectResolver.FACTORY.create(project),
            SyncCompareGuard(FeatureLicense { edition -> canConnect(edition) }),
            timedCall,
            NeedsEditPredicate,
            { context: SyncContext, connector: Connector -> pickConnector(context, connector) },
            StartSynchronizationFunction,
            timeoutProvider,
            // Hands the task to the JavaFX application thread once the delay has passed.
            { duration: Duration, value: Runnable ->
                val scheduledFuture = executorProvider().schedule(
                    Runnable {
                        // toMillis truncates the delay. For example, 1.7 ms becomes 1 ms, and 400
                        // µs becomes 0, so that task is handed over as soon as the executor runs
                        // it.
                        runOnUiThread(value)
                    }, duration.toMillis(), TimeUnit.MILLISECONDS
                )
                // The returned future completes once the task has been queued on the JavaFX
                // thread, not when the task has run there.
                scheduledFuture
            },
            AppPaths.dataDirectory()
        )
    }

    private fun runOnUiThread(runnable: Runnable) {
        Platform.runLater(runnable)
    }

    private fun openReadOnlyConnectionDialog(scene: Scene, connector: Connector): Connector? {
        val connectionDialog = ConnectionDialog(scene, connector, false)
        return awaitSavedConnection(connectionDialog)
    }

    /**
     * Passes the connector, the shared timedCall, the dialog-owner lookup and the dialog opener to
     * runWithTimeout, which decides how they are combined.
     */
    private fun editConnector(timedCall: TimedCall, connector: Connector): Connector? {
        return runWithTimeout(
            connector, timedCall, FindDialogOwnerFunction,
            { scene, connector -> openReadOnlyConnectionDialog(scene, connector) })
    }

    /**
     * Looks up the Dbms by the executor's DBMS name, then lets that Dbms list both schemas and
     * catalogs through the same executor.
     */
    private fun listSchemas(envoy: QueryExecutor): List<QualifiedName> {
        val dbms = Dbms.get(envoy.dbmsName())
        return dbms.listSchemasAndCatalogs(envoy)
    }

    /**
     * Backs the FeatureLicense that guards SyncCompareGuard, and delegates the edition check to
     * LicenseFacade.
     */
    private fun canConnect(edition: LicenseEdition): Boolean {
        return LicenseFacade.isEditionAtLeast(edition)
    }

    /**
     * Returns null when the user closes the dialog without choosing; the dialog opens over the
     * context's window.
     */
    private fun pickConnector(context: SyncContext, connector: Connector): Connector? {
        // showDialog yields an Optional, and orElse(null) converts an empty choice into the
        // nullable result.
        return ConnectionDialog(context.session, connector).showDialog().orElse(null)
    }
}
