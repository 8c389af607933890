package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Schema

/**
 * Fills [schema] with the names of its tables and views as the database lists them, through the
 * session [executor]; the database kind reads them. It runs when made, on the caller's thread, and
 * stops between rows when that thread is interrupted.
 */
class SchemaTask(val schema: Schema, val executor: QueryExecutor) {

    init {
        Dbms.forName(executor.dbms).listTableAndViewsNames(this, schema)
    }

    fun isCancelled(): Boolean = Thread.currentThread().isInterrupted
}
