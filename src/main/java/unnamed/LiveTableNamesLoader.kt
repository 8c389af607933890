package unnamed

import com.alravia.dbschema.schema.Project

/** Reads the names of the tables and views of [schemaName]'s schema through [executor]. */
internal fun loadTableNames(executor: QueryExecutor, schemaName: QualifiedName): LiveTableNames {
    // A project built only to read this schema's table and view names.
    val project = Project("live table names", executor.dbms())
    val schema = project.createSchema(schemaName.name, schemaName.schema)
    // Fills the schema from the database.
    SchemaTask(schema, executor)

    val tables = schema.getTables().map { it.name }
    // Materialized views count as views, listed after the plain views.
    val views = (schema.getViews().toList() + schema.getMaterializedViews().toList()).map { it.name }
    return LiveTableNames(tables, views)
}
