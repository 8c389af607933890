/*
 * Handles mouse drags in the editor by moving the selection end to the pointer. With the secondary
 * button held it pans instead, scrolling by the distance from the last remembered point and then
 * remembering the current one, so each event scrolls only by its own movement.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.input.MouseEvent

internal class MouseDragHandler2(private val editor:EditorModel, private val options:CodeEditor2) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        moveCaret(editor, event.x, event.y, model(editor).selection.end, !options.isSnapping)

        if (event.isSecondaryButtonDown) {
            editor.skinnable.scene.cursor = Cursor.HAND
            editor.viewport().scrollHorizontalBy(pressX(editor) - event.x)
            editor.viewport().scrollVerticalBy(pressY(editor) - event.y)
            rememberPressX(editor, event.x)
            rememberPressY(editor, event.y)
        } else {
            // Inside the outer tenth of the viewport the view scrolls by 30 vertically or 15
            // horizontally per drag event, letting a selection reach past the visible area.
            if (event.y > editor.viewport().height - editor.viewport().height / 10)
                editor.viewport().scrollVerticalBy(30.0)
            if (event.y < editor.viewport().height / 10)
                editor.viewport().scrollVerticalBy(-30.0)
            if (event.x > editor.viewport().width - editor.viewport().width / 10)
                editor.viewport().scrollHorizontalBy(15.0)
            if (event.x < editor.viewport().width / 10)
                editor.viewport().scrollHorizontalBy(-15.0)

            model(editor).selection.end.onChanged()
            model(editor).caret.copyFrom(model(editor).selection.end)
            model(editor).setBlockSelectionFlag(event.isAltDown && !options.columnSelectionEnabled)
        }
        editor.requestRedraw();
    }

}
