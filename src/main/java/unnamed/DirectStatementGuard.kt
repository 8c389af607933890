/*
 * Looks up the connector's DBMS by its dbId and throws a tool error when that DBMS is flagged as
 * running statements as host scripts.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector

/** Refuses a connection whose driver runs statements as scripts inside DbSchema. */
fun requireDirectStatements(connector: Connector) {
    val dbms = Dbms.forId(connector.dbId)
    // Returning without a value is the pass case, so callers simply continue.
    if (!dbms.runsStatementsAsHostScript) return
    throw newToolError(
        "DbSchema runs no statement for the AI on a ${dbms.displayNameOrDbId} connection: " +
            "its driver runs statements as scripts inside DbSchema itself, on the user's " +
            "machine rather than in the database. Use the model tools, or " +
            "database_import_schema, to read its structure."
    )
}
