/*
 * Exposes DashboardPane.startQuery as a six-argument function for DashboardCanvas; each invocation
 * passes its arguments through in order and returns the task that startQuery created, unchanged.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.concurrent.Task

internal class QueryStarterRef(private val receiver: DashboardPane) : Function6<Connector, BoundSql, Int, ExportTask, (ExportTask) -> Unit, (Throwable) -> Unit, Task<*>> {
    private fun startQuery(connector: Connector, sql: BoundSql, i: Int, kind: ExportTask, function: (ExportTask) -> Unit, function1: (Throwable) -> Unit): Task<*> = receiver.startQuery(connector, sql, i, kind, function, function1)

    override fun invoke(p1: Connector, p2: BoundSql, p3: Int, p4: ExportTask, p5: (ExportTask) -> Unit, p6: (Throwable) -> Unit) = startQuery(p1, p2, p3, p4, p5, p6)
}
