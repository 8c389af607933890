package unnamed

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Project

/** Finds a table inside the project, by name and schema. */
internal fun findTable(project: Project, path: TablePath): AbstractTable {
    val schema = requireSchema(project, path.schema)
    val tables = schema.entities.toList()

    // An exact name wins over a case-insensitive one; among several case-insensitive matches the
    // first in schema order is taken.
    return tables.firstOrNull { it.name == path.table }
        ?: tables.firstOrNull { it.name.equals(path.table, ignoreCase = true) }
        ?: throw notFoundResult(
            "table",
            path.table,
            "schema \"${schema.nameWithCatalog}\"",
            tables.map { it.name }
        )
}

/** The identity of an entity as a tool writes it: `schema.table` for a table, anything else's own. */
internal fun qualifiedName(entity: Entity): String =
    if (entity is AbstractTable) "${entity.schema.nameWithCatalog}.${entity.name}" else entity.nameWithSchemaName
