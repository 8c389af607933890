/*
 * Loads revisions off the UI thread through the owner's listRevisions. On success it replaces the
 * owner's combo items, selects the first one and refreshes rx. On failure it passes the exception
 * to showError.
 */
package unnamed

import javafx.concurrent.Task

internal class LoadItemsTask(private val owner: MigrationScriptCompareDialog, private val query: GitProjectStore) : Task<MutableList<NamedValue>>() {

    public override fun call(): MutableList<NamedValue> {
        return loadItems()
    }

    private fun loadItems(): MutableList<NamedValue> {
        return owner.listRevisions(query)
    }

    override fun succeeded() {
        owner.revisionCombo.getItems().setAll(getValue())
        owner.revisionCombo.getSelectionModel().selectFirst()
        owner.rx.refresh()
    }

    override fun failed() {
        val exception = getException()
        owner.showError(exception)
    }
}
