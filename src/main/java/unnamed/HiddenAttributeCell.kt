/*
 * A table cell that shows a centred checkbox saying whether a unit is visible in the pane's
 * depict. Each update recomputes the selection from the depict's hidden attributes and enables the
 * box only when the pane allows hiding that attribute. Toggling passes the inverse of the
 * selection to hideAttribute, so unchecking hides the attribute. The tooltip is created once and
 * reused, with its text rewritten on every update.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Attribute
import javafx.event.ActionEvent
import javafx.geometry.Pos
import javafx.scene.control.CheckBox
import javafx.scene.control.TableCell
import javafx.scene.control.Tooltip

internal class HiddenAttributeCell(private val dialog: TableDetailPane) :
    TableCell<Any?, AbstractUnit?>() {
    private val checkBox: CheckBox
    private val toolTip: Tooltip

    init {
        checkBox = CheckBox()
        toolTip = Localizer2.createTooltip(null)
        setTooltip(toolTip)
    }

    fun updateCell(item: AbstractUnit?, empty: Boolean) {
        super.updateItem(item, empty)
        setText(null)
        setGraphic(null)
        setAlignment(Pos.CENTER)
        if (!empty && item != null) {
            setGraphic(checkBox)
            val depict = dialog.depict
            // With no depict every row shows as checked. When a depict exists, a unit that is not
            // an Attribute shows as unchecked.
            checkBox.isSelected =
                depict == null || ((item is Attribute) && !depict.hiddenAttributes.contains(item))
            // The number shown is the row index plus one, so row index 0 reads "Column 1".
            toolTip.text = "Column " + (index + 1)
            if (item is Attribute) {
                checkBox.setDisable(!dialog.canHide(item))
                // The handler is replaced on every update, so a cell reused for another row acts
                // on the item it currently shows.
                checkBox.setOnAction { onHiddenToggled(dialog, item, this@HiddenAttributeCell, it) }
            }
        }
    }

    protected override fun updateItem(item: AbstractUnit?, empty: Boolean) {
        updateCell(item, empty)
    }

    companion object {
        private fun onHiddenToggled(
            dialog: TableDetailPane,
            item: AbstractUnit,
            cell: HiddenAttributeCell,
            event: ActionEvent
        ) {
            val depict = dialog.depict
            // With no depict, toggling changes only the checkbox itself.
            if (depict != null) {
                depict.hideAttribute(item as Attribute, !cell.checkBox.isSelected)
            }
        }
    }
}
