/*
 * Shows two editors side by side with the connector strip between them, and keeps a line diff of
 * their contents. setTexts normalises line breaks to "\n" while remembering each side's original
 * separator. recomputeDiff then snapshots both editors' lines, diffs them under the current ignore
 * mode and passes the blocks to the action bar. Caret changes in either editor schedule a
 * debounced recompute, and any pending recompute is flushed before a change is applied so indices
 * match the current text. A change is written straight into an editable editor, or else rebuilt as
 * full text and offered to the apply callback. Toolbar buttons and shortcuts step through changes
 * with scroll sync suspended.
 */
package unnamed

import javafx.animation.PauseTransition
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.CheckBox
import javafx.scene.input.KeyEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.text.Font
import javafx.util.Duration

class DiffView(language: SyntaxLanguage) : BorderPane() {
    companion object {
    }

    private val localizer: Localizer2 = Localizer2(DiffView::class, this)

    val leftEditor: CodeEditor2 = CodeEditor2(language, true).setNodeId("diffLeftEditor")

    val rightEditor: CodeEditor2 = CodeEditor2(language, true).setNodeId("diffRightEditor")

    private val connectorPane = DiffConnectorPane(leftEditor, rightEditor)
    private val ignoreWhitespaceCheck: CheckBox = localizer.checkBox("ignoreWhitespace")

    /**
     * Receives both editors and the connector strip; it is given the diff blocks and per-direction
     * actions, and supplies the scroll sync that scrolling code here suspends.
     */
    private val actionBar = DiffPaneController(leftEditor, rightEditor, connectorPane)

    /**
     * Reports whether the editor is editable, not whether its text changed; isEditableSide uses
     * this to choose between editing directly and using the callback.
     */
    val isLeftModified: Boolean
        get() = this.leftEditor.isEditable()

    val isRightModified: Boolean
        get() = this.rightEditor.isEditable()

    /**
     * The two texts as last diffed, joined with "\n". setTexts compares new input against it to
     * skip identical calls, and applyWithCallback takes the untouched side from it.
     */
    private var lastTexts: Pair<String, String>? = null

    /**
     * Snapshots taken by recomputeDiff; the ranges in changes index into these lists.
     */
    private var leftLines = listOf<String>()
    private var rightLines = listOf<String>()
    /**
     * -1 means no change is selected yet, so the first "next" lands on index 0.
     */
    private var currentChangeIndex: Int = -1
    /**
     * Detected per side in setTexts and used only to rejoin text that is handed to the apply
     * callback.
     */
    private var leftLineSeparator = "\n"
    private var rightLineSeparator = "\n"
    private var changes: List<DiffBlock2> = emptyList()

    /**
     * For a non-editable side, the callback is offered only for changes moving in this direction.
     */
    private var moveDirection: Direction = Direction.TO_RIGHT
    /**
     * Receives the change index and the full new text for the target side; a false result leaves
     * the view unchanged.
     */
    private var applyCallback: ((Int, String) -> Boolean)? = null
    private var ignoreMode: CompareMode = CompareMode.EXACT

    // Recomputes the diff shortly after the last edit instead of on every keystroke
    private val debounceTimer: PauseTransition = PauseTransition(Duration.millis(300.0)).apply {
        onFinished = EventHandler { flushPendingRecompute() }
    }
    /**
     * True while a caret-triggered recompute is waiting on the timer; recomputeDiff clears it.
     */
    private var recomputePending: Boolean = false

    // Set while a change is written into an editor so that the edit itself does not schedule a recompute
    private var isApplyingChange: Boolean = false

    init {

        for (editor in listOf(this.leftEditor, this.rightEditor)) {
            // Both editors start read-only; only the right one can be made editable, through
            // setRightEditable.
            editor.setEditable(false)

            editor.setHighlightCurrentLine(false)

            editor.setShowMinimap(false)

            editor.setAutoPopupCompletion(false)

            editor.addCaretListener(ChangeListener<Any> { _, _, _ ->
                this.scheduleRecompute()
            })
        }

        this.leftEditor.setSide(Side3.RIGHT)

        // Fonts are mirrored both ways; applyFont returns early when the font is already equal,
        // which stops the two bindings from feeding each other endlessly.
        this.bindFont(this.leftEditor, this.rightEditor)

        this.bindFont(this.rightEditor, this.leftEditor)

        // Changes the mode only when the box and the mode disagree; setIgnoreMode sets the box
        // itself, so this cannot loop. Ticking selects IGNORE_ALL, and any non-EXACT mode keeps
        // the box ticked.
        this.ignoreWhitespaceCheck.selectedProperty().addListener(ChangeListener<Boolean> { _, _, selected ->
            if (selected && this.ignoreMode == CompareMode.EXACT) {
                this.setIgnoreMode(CompareMode.IGNORE_ALL)
            } else if (!selected && this.ignoreMode != CompareMode.EXACT) {
                this.setIgnoreMode(CompareMode.EXACT)
            }
        })

        val previousButton = localizer.button("previousChange") { this.goToPreviousChange() }
        val nextButton = localizer.button("nextChange") { this.goToNextChange() }

        val hBox = HBox().spaceHBoxNarrow()

        val toolbar = hBox.addChildren(previousButton, nextButton, ignoreWhitespaceCheck).apply {
            this.alignment = Pos.CENTER_LEFT
            this.padding = Insets(5.0, 5.0, 5.0, 5.0)
        }

        HBox.setHgrow(this.leftEditor, Priority.ALWAYS)

        HBox.setHgrow(this.rightEditor, Priority.ALWAYS)

        this.top = toolbar

        this.center = HBox().let {
            return@let it.addChildren(this.leftEditor, this.connectorPane, this.rightEditor)
        }

        // A filter sees key presses before the focused editor does, so navigation shortcuts work
        // while an editor has focus.
        this.addEventFilter(KeyEvent.KEY_PRESSED, DiffViewKeyHandler(this))
    }

    fun setMoveDirection(direction: Direction) {
        this.moveDirection = direction

        this.updateActionBar()
    }

    private fun isEditableSide(toLeft: Boolean): Boolean {
        return if (toLeft) {
            isLeftModified
        } else {
            isRightModified
        }
    }

    fun setRightEditable(editable: Boolean) {
        this.rightEditor.setEditable(editable)

        this.updateActionBar()
    }

    fun setOnApplyListener(callback: ((Int, String) -> Boolean)?) {
        this.applyCallback = callback

        this.updateActionBar()
    }

    /**
     * The early return prevents a redundant recompute when the checkbox listener calls back with
     * the same mode.
     */
    fun setIgnoreMode(mode: CompareMode) {
        if (this.ignoreMode == mode) {
            return
        }

        this.ignoreMode = mode

        ignoreWhitespaceCheck.isSelected = mode != CompareMode.EXACT

        recomputeDiff()
    }

    /**
     * Reloads only the side whose text differs from lastTexts (both when it is null). lines()
     * splits on "\r\n", "\n" or "\r", and the parts are rejoined with "\n". A recompute always
     * follows unless both texts match exactly.
     */
    fun setTexts(left: String, right: String) {
        val previous = this.lastTexts

        if (previous == Pair(left, right)) {
            return
        }

        if (previous?.first != left) {
            this.leftLineSeparator = detectLineSeparator(left)

            this.leftEditor.setText(left.lines().joinToString(separator = "\n"))
        }

        if (previous?.second != right) {
            this.rightLineSeparator = detectLineSeparator(right)

            this.rightEditor.setText(right.lines().joinToString(separator = "\n"))
        }

        this.recomputeDiff()
    }

    fun goToNextChange() {
        if (changes.isEmpty()) {
            return
        }

        // Clamped to the last change, so with 3 changes the index stays at 2; from -1 it goes to
        // 0.
        val next = (currentChangeIndex + 1).coerceAtMost(this.changes.size - 1)

        this.selectChange(next)
    }

    fun goToPreviousChange() {
        if (changes.isEmpty()) {
            return
        }

        // Clamped at 0, so from -1 or 0 it selects the first change.
        val previous = (currentChangeIndex - 1).coerceAtLeast(0)

        this.selectChange(previous)
    }

    /**
     * Each handler is null when canApply rejects its direction; both are rebuilt whenever
     * editability, the callback or the move direction changes.
     */
    private fun updateActionBar() {
        this.actionBar.setRightHandler(this.createAction(Direction.TO_LEFT))

        this.actionBar.setLeftHandler(this.createAction(Direction.TO_RIGHT))
    }

    private fun createAction(direction: Direction): NamedAction? {
        val toLeft = direction == Direction.TO_LEFT

        if (!canApply(toLeft)) {
            return null
        }

        val tipKey = if (toLeft) "takeToLeft.tooltip" else "takeToRight.tooltip"

        return NamedAction(localizer.getString(tipKey)) { applyChange(it, toLeft) }
    }

    /**
     * An editable target side always allows applying. Otherwise a callback is required and
     * moveDirection must match: with TO_RIGHT set, toLeft = false gives (false == false), which is
     * true.
     */
    private fun canApply(toLeft: Boolean): Boolean {
        return if (this.isEditableSide(toLeft)) {
            true
        } else {
            (this.applyCallback != null) && ((this.moveDirection == Direction.TO_LEFT) == toLeft)
        }
    }

    /**
     * Returns the first line of the change on the source side, the side its lines are copied from.
     */
    private fun startLineOf(change: DiffBlock2, toLeft: Boolean): Int {
        return if (toLeft) {
            change.rightRange.first
        } else {
            change.leftRange.first
        }
    }

    /**
     * The source start line is captured before flushing, because a recompute can renumber changes.
     * The change is then located again by that line, and nothing happens if no current change
     * starts there.
     */
    private fun applyChange(i: Int, toLeft: Boolean) {
        val change = changes.getOrNull(i) ?: run {
            return
        }
        val startLine = startLineOf(change, toLeft)

        flushPendingRecompute()

        // The diff may have been recomputed, so look the change up again by its start line
        var found = -1
        for (index in changes.indices) {
            if (startLineOf(changes[index], toLeft) == startLine) {
                found = index

                break
            }
        }

        if (found < 0) {
            return
        }

        val callback = this.applyCallback

        if (isEditableSide(toLeft)) {
            this.applyInEditor(found, toLeft)
        } else {
            if (callback == null) {
                return
            }

            applyWithCallback(found, toLeft, callback)
        }
    }

    /**
     * Replaces the target side's lines in the change with the source side's lines from the
     * snapshot. This is valid because applyChange flushed any pending recompute first.
     */
    private fun applyInEditor(i: Int, toLeft: Boolean) {
        val editor = if (toLeft) {
            this.leftEditor
        } else {
            this.rightEditor
        }

        val change = changes[i]
        val range = if (toLeft) {
            change.leftRange
        } else {
            change.rightRange
        }

        val sourceRange = if (toLeft) {
            change.rightRange
        } else {
            change.leftRange
        }

        val list = if (toLeft) {
            rightLines.slice(sourceRange)
        } else {
            leftLines.slice(sourceRange)
        }

        // Scroll values are saved before editing and restored after the layout refresh and
        // recompute, so applying a change does not jump the view.
        val leftScroll = leftEditor.view().viewport().getVerticalValue()
        val rightScroll = rightEditor.view().viewport().getVerticalValue()

        // Suppresses scheduleRecompute for caret moves caused by this edit; the finally block
        // resets the flag even if the edit throws.
        this.isApplyingChange = true
        try {
            editor.document().batchEdits {
                DiffEditUtils.replaceLines(editor.document(), range, list)
            }
        } finally {
            isApplyingChange = false
        }

        // Sync is suspended so restoring one editor's scroll value does not drag the other one.
        this.actionBar.getScrollSync().runWithoutSync {
            editor.view().redrawAll()

            editor.view().refreshLayout()

            // Recomputes immediately instead of waiting for the debounce timer, so changes matches
            // the edited text before the next action.
            this.recomputeDiff()

            leftEditor.view().viewport().setVerticalValue(leftScroll)

            rightEditor.view().viewport().setVerticalValue(rightScroll)
        }
    }

    fun flushPendingRecompute() {
        // Does nothing unless a caret change has scheduled a recompute that has not run yet.
        if (recomputePending) {
            recomputeDiff()
        }
    }

    /**
     * One "\r\n" anywhere makes the whole text count as CRLF, so text with mixed endings is
     * rejoined with "\r\n" throughout.
     */
    private fun detectLineSeparator(s: String): String {
        return if (s.contains("\r\n")) {
            "\r\n"
        } else {
            "\n"
        }
    }

    private fun applyWithCallback(i: Int, toLeft: Boolean, function: (Int, String) -> Boolean) {
        // Needs lastTexts for the side that is not replaced; before any diff has run, this returns
        // without calling the callback.
        val pair = lastTexts ?: return

        val separator = if (toLeft) leftLineSeparator else rightLineSeparator

        // Builds the full target-side text with the hunk applied, joined with that side's detected
        // separator.
        val newText = MergeDiffer.applyHunk(this.changes[i], leftLines, rightLines, toLeft).joinToString(separator = separator)

        val leftScroll = leftEditor.view().viewport().getVerticalValue()

        val rightScroll = rightEditor.view().viewport().getVerticalValue()

        // Only an accepted callback changes the display; setTexts then reloads the replaced side
        // and recomputes, and both scroll values are restored with sync suspended.
        if (function(i, newText)) {
            actionBar.getScrollSync().runWithoutSync {
                if (toLeft) {
                    this.setTexts(newText, pair.second)
                } else {
                    this.setTexts(pair.first, newText)
                }

                leftEditor.view().viewport().setVerticalValue(leftScroll)

                rightEditor.view().viewport().setVerticalValue(rightScroll)
            }
        }
    }

    private fun recomputeDiff() {
        // Stopping the timer and clearing the flag first keeps the pending recompute from running
        // a second time.
        this.debounceTimer.stop()

        this.recomputePending = false

        this.leftLines = leftEditor.document().lines().toList()

        this.rightLines = rightEditor.document().lines().toList()

        this.lastTexts = Pair(leftLines.joinToString(separator = "\n"), rightLines.joinToString(separator = "\n"))

        this.changes = MergeDiffer.diffLines(leftLines, rightLines, ignoreMode)

        // Navigation restarts from the beginning because old indices may not match the new
        // changes.
        this.currentChangeIndex = -1

        this.actionBar.setDiffs(this.changes)
    }

    private fun scheduleRecompute() {
        // Caret moves made while a change is written into an editor do not schedule anything.
        if (isApplyingChange) {
            return
        }

        this.recomputePending = true

        // playFromStart restarts the 300 ms wait, so the recompute runs 300 ms after the last
        // caret change.
        this.debounceTimer.playFromStart()
    }

    /**
     * Expects a valid index; both navigation methods clamp it first. Each editor is scrolled to
     * its own side's start line, with sync suspended.
     */
    private fun selectChange(index: Int) {
        this.currentChangeIndex = index

        val change = this.changes[index]

        this.actionBar.getScrollSync().runWithoutSync {
            scrollEditorTo(leftEditor, change.leftRange.first)

            scrollEditorTo(rightEditor, change.rightRange.first)
        }

        this.leftEditor.requestFocus()
    }

    // Moves the caret to the line and scrolls so that a few lines above it stay visible
    private fun scrollEditorTo(editor: CodeEditor2, i: Int) {
        // The line is clamped to the last line, because a change on an empty side can start at the
        // line count.
        editor.setPosition(i.coerceAtMost(editor.document().lines().size - 1), 0)

        // With i = 10 and line height 18, the scroll value is 7 * 18 = 126; lines before 3 give 0.
        editor.view().viewport().setVerticalValue((i - 3).coerceAtLeast(0) * editor.getLineHeight())
    }

    private fun bindFont(source: CodeEditor2, target: CodeEditor2) {
        FontBinder.bind(source.fontProperty()) {
            this.applyFont(target, it)
        }
    }

    /**
     * Ignores null fonts and fonts already set, then reloads the view so it lays out with the new
     * font.
     */
    private fun applyFont(editor: CodeEditor2, font: Font?) {
        if (font == null || editor.fontProperty().getValue() == font) {
            return
        }

        editor.fontProperty().setValue(font)

        editor.view().reloadContent()
    }

    /**
     * Key combinations are looked up on every press, and a null combination means no binding.
     * Matching presses are consumed so the editor does not also handle them.
     */
    internal fun handleKeyPress(event: KeyEvent) {
        val nextCombination = EditorKeymap.keyCombination("nextChange")

        val previousCombination = EditorKeymap.keyCombination("previousChange")

        if (nextCombination != null && nextCombination.match(event)) {
            this.goToNextChange()

            event.consume()
        } else if (previousCombination != null && previousCombination.match(event)) {
            this.goToPreviousChange()

            event.consume()
        }
    }
}
