package unnamed

import javafx.beans.value.ChangeListener
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.TableCell
import javafx.scene.control.TextField
import java.math.BigDecimal
import java.math.BigInteger

/**
 * A cell of one result [column] of a browsed table: shows the value as text ("(null)" for a null
 * value), and when [editable] edits it in a text field, where Enter commits the text as a value of
 * the column's class and Escape cancels. Its context menu opens the filter of the column
 * ([onFilter]).
 */
class AppLogs(
    private val column: ResultColumn2,
    private val editable: Boolean,
    private val onFilter: () -> Unit
) : TableCell<Any?, Any?>() {

    init {
        isEditable = editable
        val localizer = Localizer2(AppLogs::class, this)
        contextMenu = ContextMenu(localizer.menuItem("filter") { onFilter() })
    }

    override fun updateItem(item: Any?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = null
        text = if (empty) null else display(item)
    }

    override fun startEdit() {
        if (!editable) return
        super.startEdit()
        if (!isEditing) return
        val field = TextField(item?.toString() ?: "")
        val valueType = column.type ?: String::class.java
        // Leaving the field commits what it holds.
        lateinit var focusListener: ChangeListener<Boolean>
        focusListener = ChangeListener { _, _, focused ->
            if (!focused) {
                field.focusedProperty().removeListener(focusListener)
                if (canCommit(this)) commitValue(this, field, valueType) else cancelEdit()
            }
        }
        field.focusedProperty().addListener(focusListener)
        field.onKeyPressed = TextFieldKeyHandler(field, focusListener, this, valueType)
        text = null
        graphic = field
        field.requestFocus()
        field.selectAll()
    }

    override fun cancelEdit() {
        super.cancelEdit()
        graphic = null
        text = display(item)
    }

    companion object {
        private fun display(value: Any?): String = value?.toString() ?: "(null)"

        /** Whether the cell still edits, so its text can be committed. */
        @JvmStatic
        fun canCommit(cell: AppLogs): Boolean = cell.isEditing

        /**
         * Commits the text of [control] (a text field or a code editor) as a value of [valueType]:
         * an empty text gives null; a text that is no value of the type cancels the edit.
         */
        @JvmStatic
        fun commitValue(cell: AppLogs, control: Node, valueType: Class<*>) {
            val text = when (control) {
                is TextField -> control.text
                is CodeEditor2 -> control.text
                else -> null
            }
            val value = try {
                convert(text, valueType)
            } catch (e: NumberFormatException) {
                cell.cancelEdit()
                return
            }
            cell.commitEdit(value)
        }

        private fun convert(text: String?, valueType: Class<*>): Any? {
            if (text.isNullOrEmpty()) return null
            return when (valueType) {
                Int::class.javaObjectType -> text.trim().toInt()
                Long::class.javaObjectType -> text.trim().toLong()
                Short::class.javaObjectType -> text.trim().toShort()
                Double::class.javaObjectType -> text.trim().toDouble()
                Float::class.javaObjectType -> text.trim().toFloat()
                BigDecimal::class.java -> BigDecimal(text.trim())
                BigInteger::class.java -> BigInteger(text.trim())
                Boolean::class.javaObjectType -> text.trim().toBooleanStrictOrNull() ?: throw NumberFormatException(text)
                else -> text
            }
        }
    }
}
