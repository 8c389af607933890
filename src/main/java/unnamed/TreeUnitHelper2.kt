/*
 * Helpers over groups of tree units. The first tests whether a group holds units of one class,
 * rejecting folders, server folders and depicts as the first element. The second orders tables for
 * dropping.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.ServerFolder
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.TableDependency

object TreeUnitHelper2 {

    fun isSingleKindGroup(units: Collection<TreeUnit>): Boolean {
        val first = units.firstOrNull() ?: return false
        if (first is Folder<*> || first is ServerFolder || first is Depict) return false
        return units.all { it.javaClass == first.javaClass }
    }

    fun tablesInDropOrder(list: List<TreeUnit>): List<TreeUnit> {
        // Only lists of two or more units that are all tables are reordered, by reversing their
        // creation order; anything else is returned as given.
        if(list.size >= 2 && list.all{it is Table}){
            val tables = list.filterIsInstance<Table>()
            return TableDependency(tables, false).tablesInCreationOrder.reversed()
        }
        return list
    }

}
