package unnamed

import com.alravia.dbschema.ai.domain.tool.askuser.AskUserArguments
import com.alravia.dbschema.ai.domain.tool.askuser.AskUserField
import com.alravia.dbschema.ai.domain.tool.askuser.AskUserResult
import com.alravia.dbschema.ai.domain.tool.askuser.FieldValue
import com.alravia.dbschema.ai.domain.tool.askuser.PressedButton
import javafx.collections.FXCollections
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.stage.Window
import javafx.util.Callback

/**
 * Modal form that asks the user a question. It turns the [AskUserArguments] into a small form:
 * one control per [AskUserField], plus OK and Cancel buttons.
 */
class AskUserDialog(window: Window?, arguments: AskUserArguments) : DialogBase<AskUserResult>(window, AskUserRunner.modalityFor(window)) {
    /**
     * The message wraps at a width of 420 so a long question grows downward instead of widening
     * the dialog.
     */
    private val messageLabel = Label(arguments.message).apply {
        isWrapText = true
        prefWidth = 420.0
    }

    /**
     * Built once here, so the value readers later read the same controls that the content pane
     * shows.
     */
    private val fields: List<FormField> = arguments.fields.map(::createRow)

    init {
        title = arguments.title
        // Any button other than OK, and a closed dialog with no button, counts as Cancel and
        // carries no field values.
        resultConverter = Callback<ButtonType, AskUserResult> { button ->
            if (button?.buttonData == ButtonBar.ButtonData.OK_DONE) {
                // The answers follow the order of the fields.
                AskUserResult(
                    button = PressedButton.OK,
                    values = fields.map { it.valueReader() }
                )
            } else {
                AskUserResult(button = PressedButton.CANCEL)
            }
        }
    }

    /**
     * Shows the dialog and returns what the user chose.
     *
     * @return The button the user pressed and, after OK, the field values.
     * @throws IllegalStateException when the dialog ends without a result
     */
    fun showAndGetResult(): AskUserResult = showDialog().orElseThrow(::noAnswerException)

    override fun createContentPane(): Node {
        val grid = GridPane()
            .setGaps()
            .setPadding()
            // The fields column grows with the dialog. The label column keeps its size.
            .setColumnWidths(-2, -1)
        // The message runs across both columns. It sits in the row above the fields.
        grid.addCell(messageLabel, "0,0,1,0,f,c")
        // Row 0 holds the message, so field number n sits on grid row n + 1.
        fields.forEachIndexed { index, field ->
            val row = index + 1
            // A checkbox has no label, so its column is left empty.
            field.label?.let { label -> grid.addCell(label, "0,$row,r,c") }
            grid.addCell(field.control, "1,$row,f,c")
        }
        return grid
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    /** Builds the widget for one [field] with the row label before it where the field asks for one. */
    private fun createRow(field: AskUserField): FormField = when (field) {
        is AskUserField.Text -> {
            // A field with no initial value starts empty.
            val textField = TextField(field.initialValue ?: "")
            FormField(Label(field.label), textField) {
                FieldValue.TextValue(id = field.id, text = textField.text)
            }
        }
        is AskUserField.Choice -> {
            val comboBox = ComboBox(FXCollections.observableArrayList(field.options)).apply {
                // The first option starts selected; with an empty option list nothing is selected
                // and reading the value fails.
                selectionModel.selectFirst()
            }
            FormField(Label(field.label), comboBox) {
                // Fails with the field id when nothing is selected, rather than answering with a
                // null option.
                val option = comboBox.value ?: error("the choice field \"${field.id}\" has no option selected")
                FieldValue.ChoiceValue(id = field.id, option = option)
            }
        }
        is AskUserField.Checkbox -> {
            val checkBox = CheckBox(field.label).apply {
                // The label is free text, so an underscore in it must not become a mnemonic.
                isMnemonicParsing = false
            }
            // A checkbox keeps its question as its own text, so it gets no separate label.
            FormField(null, checkBox) {
                FieldValue.CheckboxValue(id = field.id, checked = checkBox.isSelected)
            }
        }
    }

    /**
     * Raised when the dialog closes with no result at all.
     */
    private fun noAnswerException(): IllegalStateException = IllegalStateException(
        "the form of dialog $dialogId never showed, so the user answered nothing"
    )

}
