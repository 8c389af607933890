package unnamed

import com.alravia.dbschema.schema.Connector

/**
 * Holds the settings for a comparison between the project of a window and a connection, what the
 * run records, and the callback that receives how the run ended.
 */
class SynchronizationRun(
    val context: SyncContext,
    val source: Connector,
    val target: SchemaTarget,
    val targetConnector: Connector,
    val isReadOnlyMode: Boolean,
    val isStrictMode: Boolean,
    val options: SyncOptions,
    val callback: (SyncOutcome) -> Unit,
)
