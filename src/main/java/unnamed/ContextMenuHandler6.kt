/*
 * Shows the editor's shared context menu on a secondary-button press, rebuilding its standard
 * items each time, and hides that menu on any other mouse event.
 */
package unnamed

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.input.MouseEvent

class ContextMenuHandler6(
    private val editor: EditorModel,
    private val model: CodeEditor2,
) : EventHandler<Event> {
    override fun handle(event: Event) {
        // Only mouse events may reach this handler; any other event type fails the cast.
        handleMouse(event as MouseEvent)
    }

    fun handleMouse(event: MouseEvent) {
        if (event.isSecondaryButtonDown) {
            // The menu is created once and stored on the editor, so later clicks reuse it and the
            // else branch can hide it.
            val cm = editor.contextMenu ?: ContextMenu().also { editor.contextMenu = it }

            val localizer = model.localizer()
            cm.items.run {
                MenuBuilders.replaceMenuItems(
                    cm, localizer,
                    "copy", "paste", "cut", "separator",
                    "find", "replace", "goToLine", "separator",
                    "undo", "redo"
                )

                model.extraMenuItems()?.invoke()?.let {
                    // Extra items are appended only when both the supplied list and the standard
                    // items are non-empty.
                    if (it.isNotEmpty() && this.isNotEmpty()) {
                        this.addAll(it)
                    }
                }
            }

            cm.show(editor.node, event.screenX, event.screenY)
            event.consume()
        } else {
            editor.contextMenu?.hide()
        }
    }
}
