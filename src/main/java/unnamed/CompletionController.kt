/*
 * Routes JavaFX key events from a CodeEditor2 into editing, navigation, clipboard, zoom and find
 * actions on its document and on the EditorModel. On KEY_PRESSED, handleKeyPressed checks the
 * configurable keymap, then a fixed list of alternative shortcuts, then built-in word and
 * document-edge moves; the first match wins and the event is consumed. Presses that none of these
 * take go to handleEditKey, and KEY_TYPED characters go to handleTypedText. Both check isConsumed
 * first, so once one path handles a key, the others skip it. Each path ends by moving the caret,
 * refreshing highlights, requesting a redraw and consuming the event.
 */
package unnamed

import java.util.function.Predicate
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent

class CompletionController(
        internal val editor: EditorModel) {

    /**
     * Command id to action, in insertion order (linked map), so when two configured combinations
     * match the same event, the earlier entry here runs. Actions that skip finishKeyEvent, such as
     * the scroll and find entries, are still consumed by handleKeyPressed.
     */
    private val commandActions = linkedMapOf<String, (KeyEvent) -> Unit>(
            "copy" to {
                control.clipboardCopy()
                finishKeyEvent(it)
            },
            "paste" to {
                control.clipboardPaste()
                finishKeyEvent(it)
            },
            "cut" to {
                control.clipboardCut()
                finishKeyEvent(it)
            },
            "selectAll" to {
                control.document().selectAll()
                finishKeyEvent(it)
            },
            "completion" to {
                // With no decorator nothing runs, yet handleKeyPressed still consumes the event,
                // so the key press is swallowed either way.
                editor.getDecorator()?.let { action ->
                    action.perform(control, editor.ensureScrollHelper(), false)
                    finishKeyEvent(it)
                }
            },
            "duplicate" to {
                control.duplicate()
                finishKeyEvent(it)
            },
            "selectNextOccurrence" to {
                control.document().selectNextOccurrence()
                finishKeyEvent(it)
            },
            "undo" to { undoAndFinish(it) },
            "redo" to { redoAndFinish(it) },
            "toggleCase" to {
                control.toggleCase()
                finishKeyEvent(it)
            },
            "toggleLineComment" to {
                control.toggleLineComment()
                finishKeyEvent(it)
            },
            "moveLineUp" to {
                control.moveLineUp()
                finishKeyEvent(it)
            },
            "moveLineDown" to {
                control.moveLineDown()
                finishKeyEvent(it)
            },
            "deleteLine" to {
                control.deleteLine()
                finishKeyEvent(it)
            },
            "scrollLineUp" to {
                // Scrolls the viewport by 10 units without moving the caret, so the caret,
                // highlights and redraw steps in finishKeyEvent are skipped.
                editor.viewport().scrollBy(0.0, -10.0)
                it.consume()
            },
            "scrollLineDown" to {
                editor.viewport().scrollBy(0.0, 10.0)
                it.consume()
            },
            "zoomIn" to {
                control.zoomIn()
                finishKeyEvent(it)
            },
            "zoomOut" to {
                control.zoomOut()
                finishKeyEvent(it)
            },
            "zoomReset" to {
                control.zoomReset()
                finishKeyEvent(it)
            },
            "find" to { editor.showFind() },
            "replace" to { editor.showReplace() },
            "goToLine" to { editor.showGoToLine() },
            "findNext" to { editor.getFindBar().search(true) },
            "findPrevious" to { editor.getFindBar().search(false) }
    )

    // Fixed alternative shortcuts, used when no configured key combination matched
    private val shortcutCommands = listOf(
            KeyCodeCombination(KeyCode.INSERT, KeyCombination.SHORTCUT_DOWN) to "copy",
            KeyCodeCombination(KeyCode.INSERT, KeyCombination.SHIFT_DOWN) to "paste",
            KeyCodeCombination(KeyCode.DELETE, KeyCombination.SHIFT_DOWN) to "cut",
            KeyCodeCombination(KeyCode.BACK_SPACE, KeyCombination.ALT_DOWN) to "undo",
            KeyCodeCombination(KeyCode.BACK_SPACE, KeyCombination.ALT_DOWN, KeyCombination.SHIFT_DOWN) to "redo",
            KeyCodeCombination(KeyCode.Y, KeyCombination.SHORTCUT_DOWN) to "redo",
            KeyCodeCombination(KeyCode.ADD, KeyCombination.SHORTCUT_DOWN) to "zoomIn",
            KeyCodeCombination(KeyCode.PLUS, KeyCombination.SHORTCUT_DOWN) to "zoomIn",
            KeyCodeCombination(KeyCode.SUBTRACT, KeyCombination.SHORTCUT_DOWN) to "zoomOut",
            KeyCodeCombination(KeyCode.NUMPAD0, KeyCombination.SHORTCUT_DOWN) to "zoomReset"
    )

    /**
     * Fixed word and document-edge moves that no keymap entry can override. Each entry is checked
     * only after commandActions and shortcutCommands have failed to match.
     */
    private val editShortcuts = listOf<Pair<KeyCodeCombination, (KeyEvent) -> Unit>>(
            KeyCodeCombination(KeyCode.RIGHT, KeyCombination.SHORTCUT_DOWN) to {
                moveWordForward(false)
                finishKeyEvent(it)
            },
            KeyCodeCombination(KeyCode.RIGHT, KeyCombination.SHORTCUT_DOWN, KeyCombination.SHIFT_DOWN) to {
                moveWordForward(true)
                finishKeyEvent(it)
            },
            KeyCodeCombination(KeyCode.LEFT, KeyCombination.SHORTCUT_DOWN) to {
                moveWordBackward(false)
                finishKeyEvent(it)
            },
            KeyCodeCombination(KeyCode.LEFT, KeyCombination.SHORTCUT_DOWN, KeyCombination.SHIFT_DOWN) to {
                moveWordBackward(true)
                finishKeyEvent(it)
            },
            KeyCodeCombination(KeyCode.HOME, KeyCombination.SHORTCUT_DOWN) to {
                moveToDocumentStart(false)
                finishKeyEvent(it)
            },
            KeyCodeCombination(KeyCode.END, KeyCombination.SHORTCUT_DOWN) to {
                moveToDocumentEnd(false)
                finishKeyEvent(it)
            },
            KeyCodeCombination(KeyCode.HOME, KeyCombination.SHORTCUT_DOWN, KeyCombination.SHIFT_DOWN) to {
                moveToDocumentStart(true)
                finishKeyEvent(it)
            },
            KeyCodeCombination(KeyCode.END, KeyCombination.SHORTCUT_DOWN, KeyCombination.SHIFT_DOWN) to {
                moveToDocumentEnd(true)
                finishKeyEvent(it)
            },
            KeyCodeCombination(KeyCode.ESCAPE) to {
                // Hides the scroll helper only if one already exists; peekScrollHelper, unlike
                // ensureScrollHelper, can return null.
                editor.peekScrollHelper()?.hide()
                control.handleEscape()
            }
    )

    // Typing is allowed without Ctrl/Meta, or with Alt (AltGr) on the platforms that use it for characters
    private val typeFilter = Predicate<KeyEvent> { key ->
        (!key.isControlDown && !key.isMetaDown) ||
                (CodeEditor2.isWindows() || CodeEditor2.isLinux()) && !key.isMetaDown && key.isAltDown
    }

    /**
     * Runs after the property initializers above, so the action tables exist before any handler
     * can fire; control is a getter with no backing field, so using it here is fine even though it
     * is declared below. JavaFX runs event filters before handlers, so the filter sees each press
     * first.
     */
    init {
        control.addEventFilter(KeyEvent.KEY_PRESSED, CompletionKeyPressHandler(this))
        control.addEventHandler(KeyEvent.KEY_PRESSED, CompletionKeyHandler(this))
        control.addEventHandler(KeyEvent.KEY_TYPED, CompletionKeyDownHandler(this))
        control.addEventHandler(KeyEvent.KEY_PRESSED, CompletionKeyUpHandler(this))
    }

    /**
     * Cast again on every access; a skinnable that isn't a CodeEditor2 makes it throw
     * ClassCastException.
     */
    private val control: CodeEditor2
        get() = editor.skinnable as CodeEditor2

    /**
     * Shared tail for most commands: tell the caret it moved, redo highlights, ask for a redraw,
     * then consume so the other key paths skip the event.
     */
    private fun finishKeyEvent(event: KeyEvent) {
        control.document().caret.onChanged()
        editor.updateHighlights()
        editor.requestRedraw()
        event.consume()
    }

    /**
     * Scrolls after the undo so the caret, wherever the undo left it, is brought into view before
     * the redraw.
     */
    private fun undoAndFinish(event: KeyEvent) {
        control.document().undo()
        editor.scrollToCaret()
        finishKeyEvent(event)
    }

    private fun redoAndFinish(event: KeyEvent) {
        control.document().redo()
        editor.scrollToCaret()
        finishKeyEvent(event)
    }

    /**
     * First match wins and returns at once. For example, Alt+Backspace has no configured
     * combination, so the loop over the fixed shortcuts maps it to undo and runs
     * commandActions["undo"].
     */
    private fun handleKeyPressed(event: KeyEvent) {
        if (event.isConsumed) return

        commandActions.forEach { (commandId, action) ->
            val combination = EditorKeymap.keyCombination(commandId)
            // keyCombination can return null for an unbound command, and the == true test treats
            // that as no match.
            if (combination?.match(event) == true) {
                startUndoGroup(commandId)
                action(event)
                event.consume()
                return
            }
        }

        shortcutCommands.forEach { (combination, commandId) ->
            if (combination.match(event)) {
                startUndoGroup(commandId)
                // The ids in shortcutCommands are all keys of commandActions; an unknown id would
                // do nothing but still consume the event.
                commandActions[commandId]?.invoke(event)
                event.consume()
                return
            }
        }

        editShortcuts.forEach { (combination, action) ->
            if (combination.match(event)) {
                control.document().startUndoGroup()
                action(event)
                event.consume()
                return
            }
        }
    }

    /**
     * Paste and selectNextOccurrence never open a new undo group; every other command id does.
     */
    private fun startUndoGroup(commandId: String) {
        if (commandId != "paste" && commandId != "selectNextOccurrence") {
            control.document().startUndoGroup()
        }
    }

    /**
     * Handles caret moves and the keys that delete or break lines; any other key leaves through
     * the else branch without being consumed.
     */
    private fun handleEditKey(event: KeyEvent) {
        if (event.isConsumed) return

        // ESCAPE and the arrow, Home/End and page keys each start a new undo group, so edits
        // before and after a caret move undo separately.
        if (event.code in caretKeys) {
            control.document().startUndoGroup()
        }

        // TAB is passed to handleTypedText, which indents or outdents. TAB has no branch in the
        // when below, so it returns through else.
        if (event.code == KeyCode.TAB) {
            handleTypedText(event)
            event.consume()
        }

        when (event.code) {
            KeyCode.HOME -> cycleIndent()
            KeyCode.END -> moveToLineEnd()
            KeyCode.UP -> editor.moveCaretByLines(-1)
            KeyCode.DOWN -> editor.moveCaretByLines(+1)
            KeyCode.LEFT -> {
                // With Ctrl held, the plain move is skipped because editShortcuts handles
                // Shortcut+Left/Right as word moves.
                if (!event.isControlDown) control.document().caret.moveHorizontally(false)
            }
            KeyCode.RIGHT -> {
                if (!event.isControlDown) control.document().caret.moveHorizontally(true)
            }
            KeyCode.PAGE_UP -> {
                // Pages by the number of visible lines; with 30 visible lines, Page Up moves the
                // caret 30 lines up.
                editor.moveCaretByLines(-editor.visibleLineCount)
                editor.scrollToCaret()
            }
            KeyCode.PAGE_DOWN -> {
                editor.moveCaretByLines(editor.visibleLineCount)
                editor.scrollToCaret()
            }
            KeyCode.ENTER -> {
                // Per cursor: drop any selection, break the line, then collapse the selection onto
                // the new caret. A read-only document shows the notice instead.
                if (control.document().editable) {
                    control.document().runForEachCursor {
                        control.document().deleteSelection()
                        control.document().insertLineBreak()
                        control.document().setSelection(
                                control.document().caret,
                                control.document().caret)
                    }
                    editor.redrawAll()
                } else {
                    showReadOnlyNotice()
                }
            }
            // Escape only collapses the selection onto the caret; the shared tail below then
            // collapses it again.
            KeyCode.ESCAPE -> control.document().setSelection(
                    control.document().caret,
                    control.document().caret)
            KeyCode.BACK_SPACE -> {
                // Alt+Backspace is left alone here because shortcutCommands maps it to undo.
                if (control.document().editable && !event.isAltDown) {
                    control.document().runForEachCursor {
                        // With Shortcut and no selection, the selection is first stretched one
                        // word left, so the deleteSelection below removes the whole word.
                        if (event.isShortcutDown) {
                            if (!control.document().hasSelection()) control.document().moveWordLeft(true)
                        }

                        // deleteSelection returns false when there was nothing selected; only then
                        // is a single character removed.
                        if (!control.document().deleteSelection()) {
                            control.document().deleteBackward()
                        }
                        control.document().setSelection(control.document().caret, control.document().caret)
                    }
                    editor.redrawAll()
                    editor.widenForLine(control.document().caret.line)
                    editor.refreshCompletion()
                }
            }
            KeyCode.DELETE -> {
                // Shift+Delete is excluded because shortcutCommands maps it to cut.
                if (control.document().editable && !event.isShiftDown) {
                    control.document().runForEachCursor {
                        if (event.isShortcutDown) {
                            if (!control.document().hasSelection()) control.document().moveWordRight(true)
                        }

                        if (!control.document().deleteSelection()) {
                            control.document().deleteForward()
                        }
                        control.document().setSelection(control.document().caret, control.document().caret)
                    }
                    editor.redrawAll()
                    editor.widenForLine(control.document().caret.line)
                    editor.refreshCompletion()
                }
            }
            else -> return
        }

        // Shared tail for all handled keys. With Shift held, the selection end follows the caret,
        // so Shift+Down extends the selection one line. Delete and Backspace always collapse the
        // selection instead, because Shift means something else for them.
        control.document().caret.onChanged()
        if (event.isShiftDown &&
                event.code != KeyCode.DELETE &&
                event.code != KeyCode.BACK_SPACE) {
            control.document().selection().end.copyFrom(control.document().caret)
        } else {
            control.document().setSelection(control.document().caret, control.document().caret)
        }
        editor.resetCaretBlink()
        editor.updateHighlights()
        editor.requestRedraw()
        event.consume()
    }

    private fun handleTypedText(event: KeyEvent) {
        // Nothing is inserted while an input method is composing text; the composed text is not
        // taken from this event.
        if (editor.isComposing) return

        if (!control.document().editable) {
            showReadOnlyNotice()
            return
        }

        // Only a TAB forwarded from handleEditKey takes this branch. With a selection, Shift+Tab
        // outdents and plain Tab inserts one indent through the document; with no selection, the
        // indent goes in at every cursor.
        if (event.code == KeyCode.TAB) {
            if (control.document().hasSelection()) {
                if (event.isShiftDown) control.document().outdent() else control.document().insertText(indentString())
            } else {
                insertText(indentString())
            }
        } else {
            // Inserts only if the modifiers pass typeFilter, the character is non-empty with no
            // ISO control characters, and the key code value is below the supplementary range
            // (0x10000). A rejected character is still consumed below.
            typeFilter.and { isInsertableText(it.character) }
                    .and { !Character.isSupplementaryCodePoint(it.code.code) }
                    .test(event)
                    .let {
                        if (it) insertText(event.character)
                    }
        }

        editor.resetCaretBlink()
        editor.updateHighlights()
        editor.requestRedraw()
        event.consume()
    }

    /**
     * With tabs off and a tab width of 4, one indent is four spaces.
     */
    private fun indentString(): String =
            if (AppContext.indentWithTabs().getValue()) "\t" else " ".repeat(control.document().tabWidth)

    private fun showReadOnlyNotice() {
        // The notice appears only while incrementUpTo returns true for this key with a limit of 4.
        if (PreferenceStore2.incrementUpTo("readOnlyNotification", 4)) {
            Localizer2(CompletionController::class, control).showNotification(
                    control.getScene(),
                    "readOnlyNotification")
        }
    }

    private fun insertText(text: String) {
        val document = control.document()
        // Per cursor: replacing the selection after it is deleted inserts at the caret. Collapsing
        // afterwards leaves every caret just after its inserted text.
        document.runForEachCursor {
            document.deleteSelection()
            document.replaceSelection(text)
            document.setSelection(document.caret, document.caret)
        }
        editor.redrawAll()
        editor.widenForLine(document.caret.line)
        editor.refreshCompletion()
    }

    private fun moveWordForward(extend: Boolean) {
        control.document().moveWordRight(extend)
        editor.scrollToCaret()
    }

    private fun moveWordBackward(extend: Boolean) {
        control.document().moveWordLeft(extend)
        editor.scrollToCaret()
    }

    private fun moveToDocumentStart(extend: Boolean) {
        if (extend) {
            // The old caret stays as the anchor and (0, 0) becomes the selection end; the caret
            // then moves to match.
            control.document().setSelection(control.document().caret, TextPosition(0, 0))
        }
        control.document().caret.setPosition(0, 0)
        editor.scrollToCaret()
    }

    private fun moveToDocumentEnd(extend: Boolean) {
        if (extend) {
            // Int.MAX_VALUE is used as the column for the end of the last line instead of
            // measuring that line's length.
            control.document().setSelection(
                    control.document().caret,
                    TextPosition(control.document().lastLineIndex, Int.MAX_VALUE))
        }
        control.document().caret.setPosition(control.document().lastLineIndex, Int.MAX_VALUE)
        editor.scrollToCaret()
    }

    private fun moveToLineEnd() {
        control.document().caret.setPosition(
                control.document().caret.line,
                Int.MAX_VALUE)
        editor.scrollToCaret()
    }

    // Home toggles between the first non-blank column and column 0
    private fun cycleIndent() {
        val document = control.document()
        val indent = indentOf(
                document.getTextAt(document.caret))
        // Given an indent of 4: a caret at column 4 goes to 0, and a caret at 0 or at 10 goes to
        // 4.
        val next = if (document.caret.column == indent) 0 else indent
        document.caret.setPosition(document.caret.line, next)
        editor.scrollToCaret()
    }

    companion object {
        /**
         * Only the horizontal caret keys; outside code reads this set through navigationKeysSet.
         */
        private val navigationKeys = setOf(
                KeyCode.LEFT,
                KeyCode.RIGHT,
                KeyCode.HOME,
                KeyCode.END
        )

        private val caretKeys = setOf(
                KeyCode.UP,
                KeyCode.DOWN,
                KeyCode.LEFT,
                KeyCode.RIGHT,
                KeyCode.HOME,
                KeyCode.END,
                KeyCode.PAGE_UP,
                KeyCode.PAGE_DOWN,
                KeyCode.ESCAPE
        )

        /**
         * Exposed as a read-only Set so callers cannot change the shared keys.
         */
        val navigationKeysSet: Set<KeyCode>
            get() = navigationKeys

        // Whether the typed character is text that can be inserted into the document
        private fun isInsertableText(character: String): Boolean =
                character.isNotEmpty() && character.none { Character.isISOControl(it) }

        /**
         * These companion functions can call the private handlers, so they give code outside the
         * class a way to feed events into each path.
         */
        fun dispatchKeyPressed(controller: CompletionController, event: KeyEvent) =
                controller.handleKeyPressed(event)

        fun dispatchTypedText(controller: CompletionController, event: KeyEvent) =
                controller.handleTypedText(event)

        fun dispatchEditKey(controller: CompletionController, event: KeyEvent) =
                controller.handleEditKey(event)
    }
}
