/*
 * A database load task that reports its end to the export dialog. Success and cancellation both
 * mark the dialog loaded, end loading and show the summary. A failure only ends loading and shows
 * the exception.
 */
package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import com.alravia.dbschema.schema.Connector

class ConnectionLoadTask(
    conn: Connector, val owner: DatabaseExportDialog,
    provider: WorkspaceProvider,
    consumer: TableImportConsumer,
    loader: AbstractLoader,
    simulateTarget: Boolean
) : DatabaseLoadTask(provider, consumer, loader, conn, simulateTarget) {
    override fun succeeded() {
        owner.setLoaded(true)
        owner.finishLoading()
        owner.showInformation(loadSummary())
    }

    override fun cancelled() {
        owner.setLoaded(true)
        owner.finishLoading()
        owner.showInformation("Loading cancelled. " + loadSummary())
    }

    override fun failed() {
        owner.finishLoading()
        (owner as BaseDialog).showError(exception.localizedMessage, exception)
    }
}
