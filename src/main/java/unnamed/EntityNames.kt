package unnamed

import com.alravia.dbschema.diagram.model.Entity

/**
 * @return the first label of a shape, otherwise the name of the entity, with its schema name
 * when [isTable] is set.
 */
fun displayName(entity: Entity, isTable: Boolean): String {
    // A shape with no labels gives an empty string.
    return when (entity) {
        is Shape3 -> entity.labels().firstOrNull() ?: ""
        else -> if (isTable) entity.nameWithSchemaName else entity.name
    }
}
