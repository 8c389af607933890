/*
 * Table node built on the owner's browse model. During insert it writes each change into the row
 * at the table view's selected index; otherwise it passes edits to the owner with the flag false.
 */
package unnamed

internal class RecordInsertHandler(
    private val owner: BrowsePane, scheduler: LoadScheduler
) : AttributeTable(scheduler, owner.browseModel()) {
    override fun applyRows(rows: List<RowChange>, row: Any?, sameTable: Boolean): Boolean =
        if (owner.browseModel().context().state() == LoadState.INSERT) {
            rows.forEach { change ->
                owner.browseModel().context().setValue(
                    row,
                    (owner.tableView() as AttributeNode).selectionModel.selectedIndex,
                    change.value()
                )
            }
            true
        } else owner.applyRowChanges(
                rows, false, row
            )

    override fun onColumnsRebuilt() {
        owner.columnsRebuilt()
    }
}
