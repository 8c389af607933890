/*
 * Handles mouse presses: the caret moves to the pointer and the press point is remembered for the
 * drag and release handlers, then the selection is set from the button, modifiers and click count.
 * Shortcut plus Alt with the primary button adds a cursor instead, using the caret and selection
 * as they were before the press.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent

internal class MousePressHandler2(private val editor:EditorModel, private val options:CodeEditor2) : EventHandler<MouseEvent> {

    override fun handle(event: MouseEvent) {
        // These copies are taken before moveCaret changes the caret.
        val beforeClick = TextPosition(model(editor).caret)
        val mark = TextPosition(model(editor).selection.start)
        val end = TextPosition(model(editor).selection.end)
        moveCaret(editor, event.x, event.y, model(editor).caret, !options.isSnapping)
        rememberPressX(editor, event.x)
        rememberPressY(editor, event.y)
        model(editor).caret.onChanged()
        if (MouseButton.PRIMARY == event.button && event.isShortcutDown && event.isAltDown) {
            model(editor).addMultiCursor(beforeClick, mark, end)
            model(editor).setSelection(model(editor).caret, model(editor).caret)
            editor.requestRedraw()
            refresh(editor);
            return
        }
        if (MouseButton.PRIMARY == event.button)
            model(editor).clearMultiCursors()
        if (MouseButton.PRIMARY == event.button) {
            model(editor).setBlockSelectionFlag(event.isAltDown && !options.columnSelectionEnabled)
            // A triple click selects the whole caret line; a double click without a selection
            // selects the token around the caret; a plain click collapses the selection at the
            // caret; with Shift or Alt the selection end moves to the caret and the anchor stays.
            if (event.clickCount == 3) {
                val line = model(editor).lines[model(editor).caret.line]
                val s = TextPosition(model(editor).caret.line, 0)
                val e = TextPosition(model(editor).caret.line, line.length)
                model(editor).setSelection(s, e)
            } else if (event.clickCount == 2 && !model(editor).hasSelection()) {
                val line = model(editor).lines[model(editor).caret.line]
                val s = TextPosition(model(editor).caret.line, tokenStartBefore(line, model(editor).caret.column))
                val e = TextPosition(model(editor).caret.line, tokenEndAfter(line, model(editor).caret.column))
                model(editor).setSelection(s, e)
                model(editor).caret.copyFrom(e)
            }
            else if (!event.isShiftDown && !event.isAltDown)
                model(editor).setSelection(model(editor).caret, model(editor).caret)
            else model(editor).selection.end.copyFrom(model(editor).caret)
        }
        editor.requestRedraw()
        refresh(editor);
    }

}
