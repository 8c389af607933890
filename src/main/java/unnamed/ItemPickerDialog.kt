/*
 * Shows a ChatItem's options in a list inside a dialog and hands the item back when the user
 * confirms. The init block fills the list from the item's options and installs ItemListCell2
 * cells, which draw each option as a SwitchedOptionPane. apply stores the item as the result, and
 * the converter passes that stored result on only for an OK_DONE button.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

class ItemPickerDialog(
    scene: Scene, private val label: String,
    private val item: ChatItem,
    private val helpTopic: String?
) :
    DialogBase<ChatItem>(scene.window) {
    companion object {
        /** Define how we display [ChatItem] in the GUI. */
        private fun createCell(view: ListView<ChatItem>): ListCell<ChatItem> {
            return ItemListCell2()
        }
        /**
         * A null button or any button data other than OK_DONE yields null.
         */
        private fun convertResult(gt: ItemPickerDialog, type: ButtonType?): ChatItem? {
            return if (type != null && type.getButtonData() == ButtonBar.ButtonData.OK_DONE) {
                gt.result as ChatItem?
            } else null
        }
    }
    private val itemList: ListView<ChatItem>
    init {
        this.itemList = (ListView<ChatItem>()).setNodeId("listView") as ListView<ChatItem>
        // The list holds the item's options, not the item itself.
        itemList.items.addAll(item.options())
        itemList.setCellFactory { view: ListView<ChatItem> ->
            createCell(
                view
            )
        }

        setResultConverter { buttonType: ButtonType? ->
            Companion.convertResult(
                this,
                buttonType
            )
        }
    }
    override fun createContentPane(): Node {
        VBox.setVgrow(itemList, Priority.ALWAYS) // fill all available space
        itemList.prefWidth = 600.0
        itemList.prefHeight = 400.0
        return (VBox().spaceVBox()).addChildren(itemList)
    }

    override fun createButtons() {
        addOkButton()
        addCloseButton()
        // The help button appears only with a topic; a label of X gives the text "X
        // Documentation".
        if (helpTopic != null) {
            addHelpButton(helpTopic).text = label + " Documentation"
        }
    }

    override fun apply(): CloseChoice {
        // return the item as the dialog result
        result = item
        return CloseChoice.CLOSE
    }
}
