package unnamed

import com.alravia.dbschema.schema.Connector
import javafx.concurrent.Task

/**
 * Adapter exposing startQuery as a six-argument function for the engine; arguments pass through
 * unchanged and in order.
 */
internal class QueryStarterRef(private val receiver: DashboardPane) : Function6<Connector, BoundSql, Int, ExportTask, Function1<Any?, Unit>, Function1<Any?, Unit>, Task<*>> {
    private fun startQuery(connector: Connector, sql: BoundSql, i: Int, kind: ExportTask, function: Function1<Any?, Unit>, function1: Function1<Any?, Unit>): Task<*> = receiver.startQuery(connector, sql, i, kind, function, function1)

    override fun invoke(p1: Connector, p2: BoundSql, p3: Int, p4: ExportTask, p5: Function1<Any?, Unit>, p6: Function1<Any?, Unit>) = startQuery(p1, p2, p3, p4, p5, p6)
}
