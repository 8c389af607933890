/*
 * Read-only attribute table for an entity; the given table must be an Entity, or construction
 * throws a cast error.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity

class EntityTableView internal constructor(scheduler: LoadScheduler, table: AbstractTable) :
    AttributeTable(scheduler, table as Entity, false) {

    fun canAccept(items: List<*>, target: Any?, copy: Boolean): Boolean {
        return true
    }

    override fun onColumnsRebuilt() {}
}
