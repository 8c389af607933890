@file:JvmName("SchemaResolver")

package unnamed

import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.schema.Project

/**
 * Resolves the user-typed text of the schema field into one of the resolve cases.
 * Returns `null` for blank input so the caller can surface a "name missing" error.
 *
 * The field accepts these input forms:
 * - existing schema name
 * - new schema name
 * - new Catalog name + dot + schema name, "Catalog.Schema"
 *
 * Resolution precedence:
 * 1. Existing schema found by [Project.getSchema] → `ExistingSchema`.
 * 2. Otherwise treat the last `.` as a catalog separator → `NewSchemaRef(catalog, schema)`.
 *    The split only fires when [allowCatalog] is true, or the head is a catalog of the project's
 *    schemas, and there is a non-empty
 *    head + tail on either side of the last dot.
 *    Otherwise `NewSchemaRef(null, text)` (schema only).
 */
fun lookupSchema(project: Project, text: String, allowCatalog: Boolean): CommandKind? {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return null

    // An existing schema wins before any dot split, so a stored name containing a dot is reused as
    // is.
    project.getSchema(trimmed)?.let { return ExistingSchema(it) }

    val lastDot = trimmed.lastIndexOf('.')
    // The split needs text on both sides of the last dot: "a.b.c" gives catalog "a.b" and schema
    // "c", while ".x" or "x." stay schema-only names.
    // A head naming a catalog the project's schemas already show ("shop.sales" beside "shop.public") splits too.
    return if ((allowCatalog || project.schemas.any { it.catalogName.equals(trimmed.substring(0, lastDot.coerceAtLeast(0)), ignoreCase = true) }) && lastDot > 0 && lastDot < trimmed.length - 1) {
        NewSchemaRef(
            trimmed.substring(0, lastDot),
            trimmed.substring(lastDot + 1),
        )
    } else {
        NewSchemaRef(null, trimmed)
    }
}

/**
 * Picks the initial schema name for the combo:
 * 1. Looks up [lastSchemaName] in the project.
 * 2. Otherwise returns the first schema in the project.
 * 3. Otherwise (schema-less project) returns the dialect's named default schema,
 *    or else a name proposed from the dialect's schema alias.
 */
fun defaultSchemaName(project: Project, lastSchemaName: String?, def: DbmsDef): String {
    if (lastSchemaName != null) {
        project.getSchema(lastSchemaName)?.let { return it.toString() }
    }
    if (project.schemas.isNotEmpty()) {
        return project.schemas.first().toString()
    }
    // Runs only for a schema-less project; the proposed name is derived from the alias in the
    // dialect's default case.
    return def.namedDefaultSchema
        ?: project.schemas.proposeName(def.toDefaultCases(def.schemaAlias.singular()))
}
