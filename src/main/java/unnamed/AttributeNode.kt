/*
 * Table node that, while the browse context is inserting a new record, writes edited cells
 * straight into that row, and otherwise hands row edits, attribute changes and column rebuilds to
 * the owning BrowsePane.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute

internal class AttributeNode(
    private val owner: BrowsePane,
    scheduler: LoadScheduler,
    browseModel: BrowseModel
) : AttributeTable(scheduler, browseModel) {
    override fun applyRows(rows: List<RowChange>, row: Any?, sameTable: Boolean): Boolean =
        if (model1.context().state() == LoadState.INSERT) {
            rows.forEach { change -> model1.context().setValue(row, change.column(), change.value()) }
            true
        } else owner.applyRowChanges(
                rows, !sameTable, row
            )

    override fun onAttributeChanged(attribute: Attribute, column: String, repair: Boolean) {
        owner.attributeChanged(
            attribute, column, repair
        )
    }

    override fun onColumnsRebuilt() {
        owner.columnsRebuilt()
    }
}
