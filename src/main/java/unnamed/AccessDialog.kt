/*
 * Builds a window-modal dialog that asks whether an AI may access the app named in its header. The
 * dialog has a fixed-width pane of wrapped labels, an expandable details pane of bulleted items,
 * and cancel and allow buttons. When isProduction is set, the header gets a danger style class and
 * the content gets an extra bold line. Cancel is the default button and has initial focus, and the
 * allow button's action first passes through CloseConfirmHandler.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogEvent
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.stage.Modality
import javafx.stage.Window
import javafx.util.Callback

internal class AccessDialog(window: Window, private val appName: String, private val isProduction: Boolean) :
    DialogBase<Boolean>(window, Modality.WINDOW_MODAL) {
    private val cancelButton: ButtonType
    private val allowButton: ButtonType

    init {
        // CANCEL_CLOSE marks this as the cancel action for ButtonBar layout, while OTHER gives
        // allow no special role.
        this.cancelButton =
            ButtonType(rx.getString("cancelAiAccess.text"), ButtonBar.ButtonData.CANCEL_CLOSE)
        this.allowButton = ButtonType(rx.getString("allowAiAccess.text"), ButtonBar.ButtonData.OTHER)
        this.headerText = rx.getString("dialog.header.text", this.appName)
        // The Boolean result of the dialog comes from passing the pressed ButtonType through
        // convertResult.
        this.setResultConverter(Callback { type: ButtonType? -> convertResult(type) })
        // The details pane is hidden until the dialog pane's details toggle expands it.
        this.dialogPane.setExpandableContent(this.createDetailsPane())
        // The handler runs on DIALOG_SHOWN, which fires each time the dialog is shown.
        this.addEventHandler(DialogEvent.DIALOG_SHOWN, DetailsButtonHandler(this))
    }

    /**
     * The region grows to take the width left after the bullet, so its wrapped text fills the
     * line.
     */
    private fun wrapWithBullet(region: Region): HBox? {
        HBox.setHgrow(region, Priority.ALWAYS)
        return spaceHBox(HBox(*arrayOf<Node?>(Label("•"), region)), 6.0)
    }

    override fun getHeaderStyleClasses(): List<String> {
        return if (this.isProduction) listOf("header-panel-danger") else emptyList()
    }

    fun askAccess(): Boolean {
        // If showDialog yields no value, the answer is false.
        return this.showDialog().orElse(false)
    }

    override fun createContentPane(): Node {
        // Each id serves as both the node id and the text key prefix, so "tip" has node id "tip"
        // and reads key "tip.text".
        val ids = listOf("whatTheAiCanDo", "asksFirst", "turnOff", "tip")
        val container = spaceVBox(VBox(), 6.0)
        for (id in ids) {
            val label = this.createWrappedLabel(rx.getString(id + ".text"))
            container.children.add(setNodeId(label, id))
        }
        if (this.isProduction) {
            val text = this.createWrappedLabel(rx.getString("production.text"))
            container.children.add(setNodeId(addStyleClasses(text, "font-bold"), "productionLine"))
        }
        // Width is pinned at 520 so that wrapped labels break at a stable width instead of
        // widening the dialog.
        fixWidth(container, 520.0)
        return container
    }

    private fun createDetailsPane(): Node {
        val detailsParagraphs = spaceVBox(
            VBox(
                *arrayOf<Node?>(
                    setNodeId(
                        addStyleClasses(this.createWrappedLabel(rx.getString("details.finalLimit.text")), "font-bold"),
                        "detailsFinalLimit"
                    ), setNodeId(
                        this.createWrappedLabel(rx.getString("details.ownConnection.text")), "detailsOwnConnection"
                    )
                )
            ),
            4.0
        )
        // Step labels are indented 12 px under the two paragraphs. For example, "clone" reads key
        // "details.step.clone.text" and gets node id "detailsStepClone".
        for (id in listOf("clone", "databaseUser", "moveAiAccess")) {
            val label = setNodeId(
                this.createWrappedLabel(rx.getString("details.step.${id}.text")),
                "detailsStep${capitalize(id)}"
            ) as Label
            label.padding = Insets(0.0, 0.0, 0.0, 12.0)
            detailsParagraphs.children.add(label)
        }
        val pane = spaceVBox(VBox(), 8.0)
        for (id in listOf("whoIsTheAi", "provider", "noSettingSkipsAsking", "reads", "readOnly")) {
            // For example, "readOnly" gets node id "detailsReadOnly".
            val label = setNodeId(this.createWrappedLabel(rx.getString("details.${id}.text")), "details${capitalize(id)}") as Label
            pane.children.add(this.wrapWithBullet(label))
        }
        // The paragraphs and indented steps together form the last bullet.
        pane.children.add(this.wrapWithBullet(detailsParagraphs))
        pane.padding = Insets(10.0, 17.0, 10.0, 17.0)
        fixWidth(pane, 520.0)
        return pane
    }

    override fun createButtons() {
        this.dialogPane.getButtonTypes().addAll(this.cancelButton, this.allowButton)
        DialogButtonIds.assignButtonId(this.dialogPane, this.cancelButton, "cancelAiAccess")
        DialogButtonIds.assignButtonId(this.dialogPane, this.allowButton, "allowAiAccess")
        // The `!!` holds only because addAll above put this button type in the pane.
        val cancel = this.dialogPane.lookupButton(this.cancelButton)!! as Button
        cancel.setDefaultButton(true)
        val allow = this.dialogPane.lookupButton(this.allowButton)
        // An event filter on ACTION runs before the button's own handlers.
        allow.addEventFilter<ActionEvent?>(ActionEvent.ACTION, CloseConfirmHandler(this))
        this.setInitFocusedNode(cancel)
    }

    private fun capitalize(value: String): String {
        // Only the first character is uppercased, so "databaseUser" becomes "DatabaseUser", and an
        // empty string is returned unchanged.
        if (value.length > 0) {
            val array = value.toCharArray()
            array[0] = array[0].uppercaseChar()
            return String(array)
        } else {
            return value
        }
    }

    private fun createWrappedLabel(text: String): Label {
        val label = Label(text)
        label.setWrapText(true)
        // NEGATIVE_INFINITY equals Region.USE_PREF_SIZE, so the minimum height follows the wrapped
        // text's preferred height instead of shrinking the label to one line.
        label.setMinHeight(Double.Companion.NEGATIVE_INFINITY)
        // A maximum width of MAX_VALUE lets the label stretch to its container's width.
        label.setMaxWidth(Double.Companion.MAX_VALUE)
        return label
    }

    companion object {
        private fun convertResult(type: ButtonType?): Boolean {
            return false
        }

        /** Holds [region] at [width]: its minimum, preferred and maximum width. */
        private fun fixWidth(region: Region, width: Double) {
            region.minWidth = width
            region.prefWidth = width
            region.maxWidth = width
        }
    }
}
