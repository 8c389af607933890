/*
 * Wraps a Schema as a CommandKind, printed as Existing(schema=...).
 */
package unnamed

import com.alravia.dbschema.schema.Schema

data class ExistingSchema(val schema: Schema) : CommandKind {
    override fun toString(): String = "Existing(schema=$schema)"
}
