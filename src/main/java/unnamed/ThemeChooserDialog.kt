/*
 * Shows one button per theme, two per row, and applies a theme as soon as its button is clicked.
 * Closing the dialog keeps the choice, cancel refreshes the theme, and a left-aligned button opens
 * the custom CSS editor over the same window.
 */
package unnamed

import javafx.event.ActionEvent
import javafx.geometry.Pos
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar
import javafx.scene.control.ContentDisplay
import javafx.scene.image.ImageView
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.scene.Node

class ThemeChooserDialog(scene: Scene) : ButtonTypeDialog(scene.window) {

    override fun createContentPane(): Node {
        val layout = compactVBox(VBox())
        var index = 0
        for (theme in Theme.allThemes) {
            val icon = ImageView(theme.icon())
            val button = Button(theme.toString(), icon)
            // The id is built from the theme name.
            button.id = FxSupport.slugId("theme", theme.name)
            button.contentDisplay = ContentDisplay.BOTTOM
            button.setOnAction { event -> onThemeSelected(theme, event) }
            // Two theme buttons per row: even indexes start a new row
            if (index % 2 == 0) {
                // For example, with three themes, index 0 starts row one, index 1 joins it, and
                // index 2 starts row two alone.
                val leftRow = alignHBox(spaceHBox(HBox(), 3.0), Pos.CENTER_LEFT)
                layout.addChildren( leftRow.addChildren(button))
            } else {
                layout.addToLastRow(button)
            }
            index++
        }
        return layout
    }

    override fun createButtons() {
        addCloseButton()
        addActionButton("editCustomCss", ButtonBar.ButtonData.LEFT)
    }

    @ActionMethod
    fun editCustomCss() {
        val window = findScene(this).window
        CustomCssDialog(window).showDialog()
    }

    override fun cancel(): Boolean {
        // Cancel does not undo a theme already selected. It only refreshes the styling and allows
        // the dialog to close.
        Theme.refresh()
        return true
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    companion object {
        private fun onThemeSelected(theme: Theme, event: ActionEvent) {
            // A selection takes effect at once, with no need to press a dialog button.
            theme.select()
            Theme.refresh()
        }
    }
}
