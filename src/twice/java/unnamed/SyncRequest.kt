/*
 * Plain holder of one request's inputs: a SyncContext, two connectors, a DiagramAction, two flags,
 * a SyncLog and a callback.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

class SyncRequest(
    val context: SyncContext,
    val source: Connector,
    val target: DiagramAction,
    val targetConnector: Connector,
    val readOnlyMode: Boolean,
    val strictMode: Boolean,
    val options: SyncLog,
    val callback: (String) -> Unit,
)
