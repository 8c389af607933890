package unnamed

import javafx.scene.control.TableCell
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.util.StringConverter
import javafx.util.converter.DefaultStringConverter

/**
 * A table cell whose value is edited in place in a text field: [clicksToEdit] clicks on the cell of a row already
 * selected start the edit, Enter commits the text (read through the converter), Escape cancels, and leaving the
 * field commits it when [commitOnFocusLost], else cancels. Subclasses draw the cell in [updateCell].
 */
abstract class EditableCellBase<T, S>(
    private val commitOnFocusLost: Boolean,
    private val clicksToEdit: Int,
    converter: StringConverter<T>?
) : TableCell<S, T>() {
    @Suppress("UNCHECKED_CAST")
    private val converter: StringConverter<T> = converter ?: DefaultStringConverter() as StringConverter<T>
    private var field: TextField? = null
    private var rowWasSelected = false

    init {
        // Whether the row was selected before this press: a click that selects a row does not start an edit.
        addEventFilter(MouseEvent.MOUSE_PRESSED) { rowWasSelected = tableRow?.isSelected == true }
        addEventHandler(MouseEvent.MOUSE_CLICKED) { e ->
            if (e.button == MouseButton.PRIMARY && e.clickCount == clicksToEdit && rowWasSelected && !isEditing && !isEmpty
                && tableView?.selectionModel?.selectedItems?.size == 1) startEdit()
        }
    }

    override fun startEdit() {
        if (isEmpty || tableView?.isEditable != true || tableColumn?.isEditable != true) return
        super.startEdit()
        if (!isEditing) return
        val field = TextField(converter.toString(item)).also { this.field = it }
        field.addEventFilter(KeyEvent.KEY_PRESSED) { e ->
            when (e.code) {
                KeyCode.ENTER -> { commitEdit(converter.fromString(field.text)); e.consume() }
                KeyCode.ESCAPE -> { cancelEdit(); e.consume() }
                else -> {}
            }
        }
        field.focusedProperty().addListener { _, _, focused ->
            if (!focused && isEditing) if (commitOnFocusLost) commitEdit(converter.fromString(field.text)) else cancelEdit()
        }
        text = null
        graphic = field
        field.selectAll()
        field.requestFocus()
    }

    override fun cancelEdit() {
        super.cancelEdit()
        field = null
        updateCell(item, isEmpty)
    }

    override fun commitEdit(newValue: T) {
        field = null
        super.commitEdit(newValue)
    }

    /** Shows [item]: its text, or the text field while the cell is being edited. */
    protected open fun updateCell(item: T?, empty: Boolean) {
        super.updateItem(item, empty)
        if (empty) {
            text = null
            graphic = null
        } else if (isEditing && field != null) {
            text = null
            graphic = field
        } else {
            text = converter.toString(item)
            graphic = null
        }
    }

    override fun updateItem(item: T?, empty: Boolean) = updateCell(item, empty)
}
