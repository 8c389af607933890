package unnamed

import com.alravia.dbschema.diagram.model.Entity

/**
 * The schema part of [entity]'s qualified name, or null when the name carries no schema prefix.
 */
fun schemaNameOf(entity: Entity): String? {
    // For "public.users" with name "users" the suffix is ".users" and the result is "public".
    val qualified: String = entity.nameWithSchemaName
    val schemeSuffix: String = "." + entity.name
    // The length check rejects a qualified name that is nothing but the suffix, which would leave
    // an empty schema.
    return if (qualified.length > schemeSuffix.length && qualified.endsWith(schemeSuffix)) {
        qualified.dropLast(schemeSuffix.length)
    } else {
        null
    }
}
