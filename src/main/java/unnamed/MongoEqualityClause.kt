package unnamed

import com.alravia.dbschema.dbms.plugins.MongoDb
import com.alravia.dbschema.schema.Column

/**
 * MongoDB `$eq` matcher.
 */
object MongoEqualityClause {

    /**
     * Renders `{<column>:{$eq:<literal>}}` for [column] against [v], with the value
     * converted by [MongoDb.toLiteral].
     */
    fun buildEqualityClause(column: Column, v: Any?): String =
        "{${column.ref()}:{\$eq:${MongoDb.toLiteral(v)}}}"
}
