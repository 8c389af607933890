package unnamed

import com.alravia.dbschema.schema.Schema

/**
 * Resolve the actual schema object to use based on an optional [catalog] and [schemaName].
 *
 * Behavior:
 * - If both [catalog] and [schemaName] are null the provided [schema] instance is returned.
 * - If a schema with the given catalog/schemaName exists in the project metadata it is returned.
 * - If no such schema exists a message is reported to [messageReporter] and [schema] is used as a fallback.
 */
fun resolveSchema(
    schema: Schema,
    catalog: String?,
    schemaName: String?,
    messageReporter: MessageReporter
): Schema {
    // Only when both are null is no lookup made; a single non-null value still triggers the
    // metadata lookup.
    if (catalog == null && schemaName == null) {
        return schema
    }

    val actualSchema = schema.getProject()
        .getSchemaUsingMetaDataCatalogAndSchemaName(catalog, schemaName)

    return if (actualSchema == null) {
        // The catalog name is preferred in the message even when the schema name was also given.
        val name = catalog ?: schemaName
        messageReporter.report("schema '$name' not found, '$schema' used instead")
        schema
    } else {
        actualSchema
    }
}
