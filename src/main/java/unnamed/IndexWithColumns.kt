/*
 * Bundles an Index with an untyped columns list; both read-only.
 */
package unnamed

import com.alravia.dbschema.schema.Index

class IndexWithColumns(
    val index: Index,
    val columns: List<*>
)
