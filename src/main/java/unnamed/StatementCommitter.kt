package unnamed

import com.alravia.dbschema.schema.Connector

/** Runs the statements of a script on a connector, as one transaction where the driver has them. */
interface StatementCommitter {

    /** True once a run found that the connector's driver has no transactions. */
    fun isManualCommit(connector: Connector): Boolean

    fun commit(connector: Connector, statements: List<ScriptStatement>, autoCommit: Boolean): CommitResult
}
