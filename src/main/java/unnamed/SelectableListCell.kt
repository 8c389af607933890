/*
 * List cell in the print dialog's page list that shows a checkbox beside a small preview of the
 * page. updateItem clears the cell and, for a real item, sets the checkbox from the page's
 * selection and redraws the preview with the dialog's model, scale, layout, title height and font.
 * Toggling the checkbox writes the new state back to the page and selects that page in the
 * dialog's list view.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.geometry.Pos
import javafx.scene.AccessibleRole
import javafx.scene.control.CheckBox
import javafx.scene.control.ListCell
import javafx.scene.layout.BorderPane

class SelectableListCell(private val owner: PrintDialog) : ListCell<PageInfo>() {
    private val checkBox: CheckBox
    private val contentPane: BorderPane
    private val canvasView: PreviewCanvas

    init {
        checkBox = CheckBox()
        contentPane = BorderPane()
        canvasView = PreviewCanvas(OutputTarget.SCREEN, 0.15, true)
        this.accessibleRole = AccessibleRole.LIST_ITEM

        BorderPane.setAlignment(checkBox, Pos.CENTER)
        contentPane.left = checkBox
        contentPane.center = canvasView

        checkBox.setOnAction { e: ActionEvent? ->
            onCheckToggled(
                this,
                owner,
                e
            )
        }
    }

    protected fun refreshItem(item: PageInfo?, empty: Boolean) {
        super.updateItem(item, empty)
        // Both are cleared first so that a reused cell for an empty row shows nothing left over
        // from its previous item.
        this.text = null
        this.graphic = null
        if (!empty && item != null) {
            checkBox.setSelected(item.isSelected())
            canvasView.draw(owner.model, owner.scale, owner.layout, owner.titleHeight, owner.font, item)
            this.graphic = contentPane
        }
    }

    public override fun updateItem(item: PageInfo?, empty: Boolean) {
        refreshItem(item, empty)
    }

    companion object {
        private fun onCheckToggled(cell: SelectableListCell, owner: PrintDialog, event: ActionEvent?) {
            // The checkbox is only shown while the cell holds an item, so the item is expected to
            // be present when it is clicked.
            val item: PageInfo = cell.getItem()!!
            item.selectedProperty().set(cell.checkBox.isSelected)
            owner.listView.getSelectionModel().select(cell.getItem())
        }
    }
}
