/*
 * Builds a custom header row for a JavaFX dialog and wraps the dialog's content with it before
 * showing the dialog. decorateDialog stacks three things in a VBox: a drag-resize node, the header
 * (built only when the pane has non-empty header text) and the original content. It installs that
 * VBox as the new content, then shows the dialog and waits. createHeader moves the pane's header
 * text and graphic into its own HBox. It picks the plain layout when there is neither a
 * description nor a note, and the titled layout otherwise.
 */
package unnamed

import java.util.Optional
import javafx.scene.Node
import javafx.scene.control.Dialog
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

object DialogHeaders {
    @JvmStatic
    fun createHeader(
        dialog: Dialog<*>,
        description: String?,
        headerNode: Node?
    ): HBox? {
        // Returns null and leaves the pane untouched when the header text is null or empty.
        return dialog.dialogPane.headerText
            ?.takeIf { it.isNotEmpty() }
            ?.let { 
                val graphic = dialog.graphic
                // The graphic is captured before the pane's graphic and header text are cleared,
                // so only the built header shows them.
                dialog.dialogPane.graphic = null
                dialog.dialogPane.headerText = null
                (if (description == null && headerNode == null) {
                    createSimpleHeader(it, graphic)
                } else {
                    createTitledHeader(it, description, headerNode, graphic)
                }).apply { styleClass.add("header-panel") }
            }
    }

    @JvmStatic
    private fun createSimpleHeader(headerText: String, graphic: Node?): HBox =
        HBox(Label(headerText).apply { isWrapText = true }, hGrowSpacer())
            .also { it.centerHBox() }
            .apply {
                graphic?.let {
                    children.add(Label(null, it))
                }
            }

    @JvmStatic
    private fun createTitledHeader(
        headerText: String,
        description: String?,
        headerNode: Node?,
        graphic: Node?
    ): HBox {
        val titleLabel = Label(headerText).addStyleClasses("header-title")
        val textsVBox = VBox(titleLabel).addStyleClasses("header-texts").apply {
            description?.let {
                children.add(Label(it).addStyleClasses("header-description").apply {
                    isWrapText = true
                })
            }
            headerNode?.let {
                it.styleClass.add("header-note")
                children.add(it)
            }
        }.also { HBox.setHgrow(it, Priority.ALWAYS) }

        return HBox(textsVBox).addStyleClasses("header-panel-titled").also {
            it.centerHBox()
            graphic?.let { g ->
                it.children.add(0, StackPane(g).addStyleClasses("header-icon").apply {
                    // NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, so the icon box keeps its
                    // preferred height instead of stretching to the row.
                    maxHeight = Double.NEGATIVE_INFINITY
                })
            }
        }
    }

    @JvmStatic
    fun decorateDialog(dialog: Dialog<*>): Optional<*> {
        VBox(DragResizer(dialog).install()).apply {
            // Dialogs implementing HeaderProvider supply the description, the note and extra
            // header nodes; other dialogs get only the header text and graphic.
            val headerProvider = dialog as? HeaderProvider
            createHeader(dialog, headerProvider?.headerDescription, headerProvider?.headerNote)?.let { headerBox ->
                // The provider's extra header nodes follow the header's own.
                headerProvider?.headerExtras?.filterIsInstance<Node>()?.let { headerBox.children.addAll(it) }
                children.add(headerBox)
            }
            dialog.dialogPane.content?.let {
                val pane = BorderPane(it)
                VBox.setVgrow(pane, Priority.ALWAYS)
                children.add(pane.padRegion())
            }
        }.also {
            dialog.dialogPane.content = it
            dialog.graphic = null
            // Blocks until the dialog closes and returns its result.
            return dialog.showAndWait()
        }
    }

}
