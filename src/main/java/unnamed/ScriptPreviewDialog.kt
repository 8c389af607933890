/*
 * Shows a script as read-only, non-wrapping text in a dialog with only a close button, and apply
 * always closes it.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.TextArea
import javafx.scene.layout.BorderPane
import javafx.stage.Window

class ScriptPreviewDialog(owner: Window, title: String, script: String) :
    BaseDialog(owner) {

    private val dialogTitle: String = title
    private val scriptText: String = script

    /**
     * The title and text come from fields set at construction, and the BorderPane's preferred size
     * is 900 by 600.
     */
    override fun createContentPane(): Node {
        setTitle(dialogTitle)
        val scriptArea = TextArea(scriptText)
        scriptArea.setEditable(false)
        scriptArea.setWrapText(false)
        val borderPane = BorderPane(scriptArea)
        borderPane.prefWidth = PREFERRED_WIDTH
        borderPane.prefHeight = PREFERRED_HEIGHT
        return borderPane
    }

    override fun createButtons() {
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    companion object {
        private val PREFERRED_WIDTH: Double = 900.0

        private val PREFERRED_HEIGHT: Double = 600.0
    }
}
