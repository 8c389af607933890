package unnamed

import com.alravia.dbschema.diagram.model.Attribute

internal class AttributeNode(
    private val owner: GridController,
    scheduler: LoadScheduler,
    browseModel: BrowseModel
) : AttributeTable(scheduler, browseModel) {
    override fun applyRows(rows: List<RowChange>, row: Any?, sameTable: Boolean): Boolean =
        if (model.data().state() == LoadState.INSERT) {
            rows.forEach { change -> model.data().setValue(row, change.column(), change.value()) }
            true
        } else applyRowChanges(
                owner, rows, !sameTable, row
            )

    override fun onAttributeChanged(attribute: Attribute, column: String, repair: Boolean) {
        owner.attributeChanged(
            attribute, column, repair
        )
    }

    override fun onColumnsRebuilt() {
        connectionOf(owner).refresh()
    }
}
