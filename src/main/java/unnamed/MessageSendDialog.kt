/*
 * Dialog for sending a message task built from one of several request templates. Each template is
 * created with the shared default request. Choosing one in the combo rebuilds the label and the
 * grid of parameter fields, and fieldsByKey keeps each field by its parameter key, where code
 * holding the dialog can read the entered values. The send action creates an AiMessageTask for
 * this dialog and streams its status messages into messageArea.
 */
package unnamed

import javafx.beans.value.ObservableValue
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Window

class MessageSendDialog(owner: Window) :
    BaseDialog(
        owner
    ) {
    private val nameLabel = Label()
    val templateCombo: ComboBox<ApiTask> = rx.comboBox("tasksCombo")
    val messageArea = rx.textArea("messageArea")
    private val fieldGrid: GridPane = (GridPane().apply {
            this.setGaps()
            this.setPadding()
        }).setColumnWidths(-2, -1)
    /**
     * Filled by showTemplate; entries are only replaced by key, not removed.
     */
    val fieldsByKey = HashMap<String?, TextField?>()

    init {
        templateCombo.items.addAll(
            MessageTemplate01(AiDefaults.instance.defaultRequest),
            MessageTemplate02(AiDefaults.instance.defaultRequest),
            MessageTemplate03(AiDefaults.instance.defaultRequest),
            MessageTemplate04(AiDefaults.instance.defaultRequest),
            MessageTemplate05(AiDefaults.instance.defaultRequest),
            MessageTemplate06(AiDefaults.instance.defaultRequest),
            MessageTemplate07(AiDefaults.instance.defaultRequest),
            MessageTemplate08(AiDefaults.instance.defaultRequest),
            MessageTemplate09(AiDefaults.instance.defaultRequest),
            MessageTemplate10(AiDefaults.instance.defaultRequest),
            ChangeProductIdAction(AiDefaults.instance.defaultRequest),
            AutoRenewalSetter(AiDefaults.instance.defaultRequest),
            ChangeRenewalTypeAction(AiDefaults.instance.defaultRequest)
        )
        // Fires on every selection change, so switching templates rebuilds the fields with their
        // stored or default values.
        templateCombo.selectionModel.selectedItemProperty()
            .addListener { observable: ObservableValue<out ApiTask?>?, oldValue: ApiTask?, newValue: ApiTask ->
                this.showTemplate(
                    newValue
                )
            }
    }

    override fun createContentPane(): Node {
        messageArea.setPrefSize(700.0, 450.0)
        VBox.setVgrow(messageArea, Priority.ALWAYS)
        val promptsPane: Pane = VBox().spaceVBox()
        return promptsPane.addChildren(templateCombo,
            nameLabel,
            fieldGrid,
            messageArea)
    }

    private fun showTemplate(task: ApiTask) {
        nameLabel.setText(task.getDescription())
        val fields = task.getDefaultParams()
        fieldGrid.getChildren().clear()
        var keyRowIndex = 0
        // Each parameter takes one grid row, with the key label in column 0 and the field in
        // column 1. The field starts with the saved global profile value for the key, or with the
        // template's default when none is stored.
        for ((key, value) in fields) {
            fieldGrid.add(Label(key), 0, keyRowIndex)
            val field =
                TextField(PreferenceStore2.getGlobalProfileStringOrDefault(key, value))
            GridPane.setFillWidth(field, true)
            fieldsByKey[key] = field
            fieldGrid.add(field, 1, keyRowIndex++)
        }
    }

    override fun createButtons() {
        // The action name matches the @ActionMethod send() below.
        addActionButton("send")
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    @ActionMethod
    fun send(): Task<*> {
        val task = AiMessageTask(this)
        // Only changes of the message property reach the listener. trimIndent leaves a leading
        // newline, so each new message starts on its own line.
        task.messageProperty().addListener { observable: ObservableValue<out String?>?, old: String?, neo: String ->
            messageArea.appendText("""
                    
                    $neo
                    """.trimIndent()
            )
        }
        return task
    }
}
