/*
 * Table node for a single entity that rejects every row edit by returning false, and asks the
 * owner to refresh its flags after columns are rebuilt.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity

internal class EntityNode(
    scheduler: LoadScheduler, private val owner: BrowsePane, entity: Entity
) : AttributeTable(scheduler, entity) {
    override fun onColumnsRebuilt() {
        owner.rx.refreshFlags()
    }

    override fun applyRows(rows: List<RowChange>, row: Any?, sameTable: Boolean): Boolean = false
}
