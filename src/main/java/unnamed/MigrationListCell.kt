/*
 * Renders list rows. NoSelection shows a bold localized label. A migration entry shows its file
 * name, greyed when it is muted or of callback kind.
 */
package unnamed

import javafx.scene.control.ListCell

internal class MigrationListCell(private val owner: MigrationScriptCompareDialog) : ListCell<SelectionMarker>() {

    public override fun updateItem(item: SelectionMarker?, empty: Boolean) {
        super.updateItem(item, empty)
        // Cells are reused for different items, so styles left by an earlier item are cleared
        // before a branch adds its own.
        styleClass.removeAll("text-muted", "font-bold")
        if (empty || item == null) {
            text = null
            return
        }
        when (item) {
            NoSelection -> {
                text = owner.getRx().getString("newMigrationRow.text")
                styleClass.add("font-bold")
            }

            is MigrationEntry -> {
                text = item.migration.fileName
                if (item.muted || item.migration.kind == TransactionMode.CALLBACK) {
                    styleClass.add("text-muted")
                }
            }
        }
    }
}
