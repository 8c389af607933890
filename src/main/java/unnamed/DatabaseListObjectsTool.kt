/*
 * Serves an AI tool that lists a live database's schemas, or the tables and views of requested
 * schemas. process rejects duplicate requested names and resolves a connector for the connection
 * id. Inside executor.runWithConnector it reads the schema names once through listTables. With no
 * schemas requested it returns those names; otherwise it matches each requested name and lists its
 * objects through objectLister. Both paths cap the answer at 1000 items.
 */
package unnamed

import kotlin.time.toKotlinDuration
import com.alravia.dbschema.ai.domain.tool.database.read.DatabaseListObjectsArguments
import com.alravia.dbschema.ai.domain.tool.database.read.DatabaseObjects
import com.alravia.dbschema.ai.domain.tool.database.read.LiveSchema
import com.alravia.dbschema.ai.domain.tool.database.read.SchemaObjects
import com.alravia.dbschema.schema.Connector
import kotlinx.serialization.json.JsonPrimitive

internal class DatabaseListObjectsTool (
  private val connections: ConnectionResolver,
  private val executor: ConnectorOperations,
  private val listTables: (QueryExecutor) -> List<QualifiedName>,
  private val objectLister: (QueryExecutor, QualifiedName) -> LiveTableNames,
) : AiToolHandler<DatabaseListObjectsArguments, DatabaseObjects> {
  override val name: String
     = "database_list_objects"

  override val description: String
     = "Lists a live database's schemas, or with schemas their tables and views, without importing anything."

  override val timeout: kotlin.time.Duration
     = ToolTimeouts.defaultTimeout.toKotlinDuration()

  override val executorKind: ExecutorKind
     = ExecutorKind.BACKGROUND

  override val tags: Set<ToolPermission>
     = setOf(ToolPermission.ReadDatabaseMetadata)

  override val area: ToolCategory
     = ToolCategory.Database

  override fun process(arguments: DatabaseListObjectsArguments): DatabaseObjects {
    val schemas = arguments.schemas
    if (schemas != null) {
      requireDistinctItems("schemas", schemas) { toJsonString(it) }
    }
    val connector: Connector = connections.connectFor(arguments.connectionId)
    return executor.runWithConnector(connector) { context: ToolSessionHolder ->
      val liveSchemas = listTables(context.session)
      // A null schemas list means list the schemas. An empty list gives no objects and a null
      // missing.
      if (schemas == null) listSchemas(liveSchemas) else listObjects(context.session, liveSchemas, schemas)
    } as DatabaseObjects
  }

  private fun listSchemas(liveSchemas: List<QualifiedName>): DatabaseObjects {
    val listed = liveSchemas.take(1000).map { schema ->
      LiveSchema(schema.toString())
    }
    // For example, 1200 schemas give 1000 listed and leftOut 200, while 5 schemas give leftOut 0,
    // never a negative count.
    return DatabaseObjects(schemas = listed, leftOut = (liveSchemas.size - 1000).coerceAtLeast(0))
  }

  private fun listObjects(queryExecutor: QueryExecutor, liveSchemas: List<QualifiedName>, schemas: List<String>): DatabaseObjects {
    val objects = ArrayList<SchemaObjects>()
    val missing = ArrayList<String>()
    // At most 1000 tables and views over all the schemas together
    var remaining = 1000
    for (schemaName in schemas) {
      val schema = SchemaLookup.findSchema(liveSchemas, schemaName)
      if (schema == null) {
        // Unmatched names cost nothing from the budget.
        missing.add(schemaName)
        continue
      }
      val names = objectLister(queryExecutor, schema)
      // Tables use the budget first and views get the rest, so remaining never drops below zero.
      // For example, with 1000 left, 900 tables and 300 views give 900 tables, 100 views, 200 left
      // out and remaining 0. Later schemas then list nothing.
      val tables = names.tables.take(remaining)
      val views = names.views.take(remaining - tables.size)
      remaining -= tables.size + views.size
      objects.add(SchemaObjects(schema.toString(), tables, views,
          names.tables.size + names.views.size - tables.size - views.size))
    }
    // missing is null, not empty, when every name matched.
    return DatabaseObjects(objects = objects, missing = missing.ifEmpty { null })
  }

  companion object DatabaseListObjectsToolCompanion {
    private fun toJsonString(s: String): String = JsonPrimitive(s).toString()
  }
}
