package unnamed

internal class RecordInsertHandler(
    private val owner: GridController, scheduler: LoadScheduler
) : ResultTreeView(scheduler) {
    override fun applyRows(rows: List<RowChange>, row: Any?, sameTable: Boolean): Boolean =
        if (owner.browseModel().data().state() == LoadState.INSERT) {
            rows.forEach { change ->
                owner.browseModel().data().setValue(
                    row,
                    (owner.tableView() as AttributeNode).selectionModel.selectedIndex,
                    change.value()
                )
            }
            true
        } else applyRowChanges(
                owner, rows, false, row
            )
}
