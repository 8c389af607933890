/*
 * Gives the buttons of a JavaFX DialogPane fixed node ids. It can work from a built-in table keyed
 * by ButtonType or set one button at a time, so that a lookup such as "#ok" finds the button.
 */
package unnamed

import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane

object DialogButtonIds {
    fun assignButtonIds(dialogPane: DialogPane) {
        // Button types absent from the table are skipped. The looked-up node gets an id only if it
        // is a Button; any other node keeps its id.
        for (buttonType in dialogPane.getButtonTypes()) {
            val expectedId = idsByType!!.get(buttonType)
            if (expectedId == null) {
                continue
            }
            val buttonAsNode = dialogPane.lookupButton(buttonType)
            if (buttonAsNode is Button)
                buttonAsNode.setId(expectedId)
        }
    }

    fun assignButtonId(dialogPane: DialogPane, buttonType: ButtonType, buttonId: String) {
        val buttonAsNode = dialogPane.lookupButton(buttonType)
        // check throws IllegalStateException when the pane has no node for the type. Otherwise any
        // node returned, not only a Button, takes the id.
        check(buttonAsNode != null) { "the dialog pane holds no button of the type \"" + buttonType.getText() + "\" to take the id \"" + buttonId + "\"" }
        buttonAsNode.setId(buttonId)
    }

    /**
     * The table is built once when the object is initialized. Only button types that match one of
     * these keys get an id from assignButtonIds.
     */
    private val idsByType: Map<ButtonType, String>? =
        HashMap<ButtonType, String>().apply {
            this.put(ButtonType.OK, "ok")
            this.put(ButtonType.CANCEL, "cancel")
            this.put(ButtonType.CLOSE, "close")
            this.put(ButtonType.YES, "yes")
            this.put(ButtonType.NO, "no")
            this.put(ButtonType.APPLY, "apply")
            this.put(ButtonType.FINISH, "finish")
            this.put(ButtonType.NEXT, "next")
            this.put(ButtonType.PREVIOUS, "previous")
            this.put(BaseDialog.helpButtonType(), "help")
            this.put(BaseDialog.supportButtonType(), "support")
        }
}
