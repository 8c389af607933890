/*
 * Returns a new list with only the View instances from the given tables, in their original order;
 * an empty input gives an empty list.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.View

object ViewFilter {
    fun filterViews(tables: Iterable<AbstractTable>): List<AbstractTable> {
        val list = ArrayList<AbstractTable>()
        for (table in tables) {
            if (table is View) {
                list.add(table)
            }
        }
        return list
    }
}
