/*
 * A primary single click that moved under 3 pixels on each axis from the press point sets
 * pressCaret's position to the pointer and passes it to onClick; every release restores the
 * default cursor.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import kotlin.math.abs

internal class MouseReleaseHandler(private val editor:EditorModel, options:CodeEditor2) : EventHandler<MouseEvent> {
    private val options = options
    @Override
    override fun handle(event: MouseEvent) {
        if (MouseButton.PRIMARY == event.button && event.clickCount == 1 && abs(pressX(editor) - event.x) < 3 && abs(pressY(editor) - event.y) < 3) {
            moveCaret(editor, event.x, event.y, pressCaret(editor), false)
            options.onClick?.invoke(pressCaret(editor))
        }
        editor.skinnable.scene.cursor = defaultCursor(editor)
    }

}
