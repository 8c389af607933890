/*
 * Bundles a ForeignKey with an untyped columns list; both read-only.
 */
package unnamed

import com.alravia.dbschema.schema.ForeignKey

class ForeignKeyWithColumns(
    val foreignKey: ForeignKey,
    val columns: List<*>
)
