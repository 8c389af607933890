/*
 * Abstract base for tasks that load query data for a browse context through a QueryExecutor;
 * startedAt and done are protected state that isTimedOut reads.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.TreeUnit
import java.util.concurrent.Future

abstract class QueryLoadTask( protected val context: BrowseContext )
{
    var future: Future<*>? = null
    protected var startedAt = -1L
    protected var done: Boolean = false

    /**
     * True only after a start and before done, once the clock passes startedAt + 1000 +
     * loadTimeout; for example, 5000 + 1000 + 3000 gives 9000.
     */
    fun isTimedOut(): Boolean
    {
        if ( startedAt > -1 && !done ) {
            Dbms.get( context.table().unit().dbId )
            return System.currentTimeMillis() > startedAt + 1000 +
                Dbms.get( context.table().unit().dbId ).loadTimeout.intValue()
        }
        return false
    }
    abstract fun loadPage(executor: QueryExecutor)

    abstract fun load(executor: QueryExecutor)


    abstract fun loadValue( row:Int, column: ResultColumn2, columnValue: Any?, executor: QueryExecutor )

    abstract fun loadByKeys(
        primaryKeys: Array<Int>,
        executor: QueryExecutor
    )

}
