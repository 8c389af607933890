/*
 * Bundles a table with its column list and a mutable index list, with no logic.
 */
package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Table

class TableSnapshot(
    val table: Table,
    val columns: List<Column?>,
    val indexes: MutableList<Index?>
) {
}
