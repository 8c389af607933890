package unnamed

import javafx.animation.PauseTransition
import javafx.beans.property.ReadOnlyIntegerWrapper
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.input.KeyEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.util.Duration

/**
 * Three-pane merge view: the left and right inputs around an editable result.
 * Differences are highlighted and linked by connector panes, and each block
 * can be accepted or ignored from the gutters of the side panes. Edits to the
 * result are re-diffed after a short pause.
 */
class MergeView(syntaxLanguage: SyntaxLanguage) : BorderPane() {
    private val strings = Localizer2(MergeView::class, this)

    /** Read-only pane showing the left text. */
    val leftEditor: CodeEditor2 = CodeEditor2(syntaxLanguage, true).setNodeId("mergeLeftEditor")

    /** Editable pane showing the merged result. */
    val resultEditor: CodeEditor2 = CodeEditor2(syntaxLanguage, true).setNodeId("mergeResultEditor")

    /** Read-only pane showing the right text. */
    private val rightEditor: CodeEditor2 = CodeEditor2(syntaxLanguage, true).setNodeId("mergeRightEditor")

    /** Connector lines between the left and result panes. */
    val leftConnector: DiffConnectorPane = DiffConnectorPane(leftEditor, resultEditor)

    /** Connector lines between the result and right panes. */
    val rightConnector: DiffConnectorPane = DiffConnectorPane(resultEditor, rightEditor)

    private val countsLabel = strings.label("counts")
    private val applyLeftButton = strings.button("applyLeft") { applyChange(Side4.LEFT) }
    private val applyAllButton = strings.button("applyAll") { applyAll() }
    private val applyRightButton = strings.button("applyRight") { applyChange(Side4.RIGHT) }

    private val leftGutter = DiffPaneController(leftEditor, resultEditor, leftConnector)
    private val rightGutter = DiffPaneController(resultEditor, rightEditor, rightConnector)

    private var mergeModel: MergeModel? = null
    private var leftLines: List<String> = emptyList()
    private var rightLines: List<String> = emptyList()
    private var changes: List<MergeBlockState> = emptyList()
    private var currentChange = -1

    /** True while the model is being applied to the result editor programmatically. */
    private var updating = false

    private val debounceTimer = PauseTransition(Duration.millis(300.0)).apply {
        onFinished = EventHandler { refreshIfDirty() }
    }
    private var dirty = false

    private val changeCountProperty = ReadOnlyIntegerWrapper()

    /** First count reported by the model, updated after each refresh. */
    val changeCount: Int get() = changeCountProperty.get()

    private val conflictCountProperty = ReadOnlyIntegerWrapper()

    /** Number of conflicts reported by the model, updated after each refresh. */
    val conflictCount: Int get() = conflictCountProperty.get()

    /** Compare mode taken over when new contents are loaded. */
    private var compareMode = CompareMode.EXACT

    /** Compare mode of the loaded contents, used for line and word comparisons. */
    private var appliedCompareMode = CompareMode.EXACT

    /** Text shown in the merged result pane. */
    val resultText: String
        get() = resultLines.joinToString("\n")

    /** Copy of the merged result lines. */
    val resultLines: List<String>
        get() = resultEditor.document.lines.toList()

    init {
        for (editor in listOf(leftEditor, resultEditor, rightEditor)) {
            editor.setLineNumbersVisible(false)
        }
        for (editor in listOf(leftEditor, rightEditor)) {
            editor.isEditable = false
            editor.tabSizeProperty().set(2)
        }
        resultEditor.isEditable = true

        leftEditor.setSide(Side3.RIGHT)
        leftEditor.setGutterHandler { index -> actionsAt(index, Side4.LEFT) }
        rightEditor.setGutterHandler { index -> actionsAt(index, Side4.RIGHT) }
        resultEditor.setColorProvider { index -> colorAt(index) }
        leftConnector.setShowMarkers(false)
        rightConnector.setShowMarkers(false)

        bindFont(leftEditor, resultEditor)
        bindFont(resultEditor, leftEditor)
        bindFont(resultEditor, rightEditor)
        bindFont(rightEditor, resultEditor)

        // Edits to the result are passed on to the model.
        // The document reports a line changed in place (moveTo), inserted (extendTo) or removed
        // (replaceAt); a whole new text (clearSelection) comes from setContents and is not an edit.
        resultEditor.document.addListener(object : SearchCallbacks {
            override fun moveTo(index: Int) = onResultEdited(index, index, index)

            override fun extendTo(index: Int) = onResultEdited(index, index, index + 1)

            override fun replaceAt(index: Int) = onResultEdited(index, index + 1, index)

            override fun clearSelection() {}
        })

        val bar = HBox(5.0).addChildren(
            strings.button("previousChange") { goToPreviousChange() },
            strings.button("nextChange") { goToNextChange() },
            applyLeftButton,
            applyAllButton,
            applyRightButton,
            Region().apply { HBox.setHgrow(this, Priority.ALWAYS) },
            countsLabel
        ).apply {
            alignment = Pos.CENTER_LEFT
            padding = Insets(5.0, 5.0, 5.0, 5.0)
        }

        for (pane in listOf(leftEditor, resultEditor, rightEditor)) {
            HBox.setHgrow(pane, Priority.ALWAYS)
        }
        for (button in listOf(applyLeftButton, applyAllButton, applyRightButton)) {
            button.disableProperty().bind(changeCountProperty.isEqualTo(0))
        }
        top = bar
        center = HBox().addChildren(leftEditor, leftConnector, resultEditor, rightConnector, rightEditor)

        addEventFilter(KeyEvent.KEY_PRESSED, MergeKeyHandler(this))

        updateCounts()
    }

    /**
     * Loads the base into the result pane and the two sides into the outer
     * panes, computes the merge blocks and applies the default resolutions.
     */
    fun setContents(base: String, left: String, right: String) {
        val baseLines = base.lines()
        leftLines = left.lines()
        rightLines = right.lines()
        leftEditor.text = leftLines.joinToString("\n")
        rightEditor.text = rightLines.joinToString("\n")
        resultEditor.text = baseLines.joinToString("\n")
        // The compare mode is fixed per load, so merge blocks and later comparisons use the same
        // mode.
        appliedCompareMode = compareMode
        val blocks = Diff3.merge3(baseLines, leftLines, rightLines, appliedCompareMode)
        mergeModel = MergeModel(blocks, leftLines, rightLines)

        // Resetting the index makes the next navigation start again from the first change.
        currentChange = -1
        updateResult { it.acceptDefaults() }
        resultEditor.setPosition(0, 0)
    }

    /** Moves the caret and scroll position to the next change. */
    fun goToNextChange() {
        refreshIfDirty()
        if (changes.isEmpty()) {
            return
        }
        // The index is clamped, so at the last change the next action stays there instead of
        // wrapping.
        selectChange((currentChange + 1).coerceAtMost(changes.lastIndex))
    }

    /** Moves the caret and scroll position to the previous change. */
    fun goToPreviousChange() {
        refreshIfDirty()
        if (changes.isEmpty()) {
            return
        }
        // From the initial index of -1 this selects the first change.
        selectChange((currentChange - 1).coerceAtLeast(0))
    }

    /** Lets the model accept [side] and updates the result pane. */
    fun applyChange(side: Side4) {
        updateResult { model -> model.acceptAll(side) }
    }

    /** Lets the model apply its default resolutions and updates the result pane. */
    fun applyAll() {
        updateResult { model -> model.acceptDefaults() }
    }

    /** Re-resolves the differences in the result pane if it was edited since the last refresh. */
    fun refreshIfDirty() {
        if (dirty) {
            refreshDiff()
        }
    }

    private fun applyDiffBlock(block: MergeBlock, side: Side4) {
        updateResult { model -> listOfNotNull(model.accept(block, side)) }
    }

    private fun ignoreDiffBlock(block: MergeBlock, side: Side4) {
        updateResult { model ->
            model.ignore(block, side)
            emptyList()
        }
    }

    /**
     * Applies [update] to the model and writes the returned replacements into
     * the result pane as one batch, recording the model states before and
     * after. Without any change only the diff is refreshed.
     */
    private fun updateResult(update: (MergeModel) -> List<MergeReplacement>) {
        val model = mergeModel ?: return
        val undoStates = model.getStates()
        val replacements = update(model)
        val redoStates = model.getStates()
        // Comparing the state lists before and after lets an ignore, which returns no replacements
        // but changes a state, still go through the undo path.
        if (replacements.isEmpty() && redoStates == undoStates) {
            refreshDiff()
            return
        }
        // Remember the scroll positions to restore them after the refresh.
        val leftTop = leftEditor.view().viewport().getVerticalValue()
        val centerTop = resultEditor.view().viewport().getVerticalValue()
        val rightTop = rightEditor.view().viewport().getVerticalValue()

        // While set, onResultEdited skips the model, because these replacements come from the
        // model and must not be fed back to it as user edits.
        updating = true
        try {
            resultEditor.document.batchEdits {
                // The before and after state records bracket the replacements, so undoing or
                // redoing the batch also puts the model back in step with the text.
                resultEditor.document.recordEdit(ResultUpdateAction(this@MergeView, true, undoStates))
                for (replacement in replacements) {
                    DiffEditUtils.replaceLines(resultEditor.document, replacement.range, replacement.lines)
                }
                resultEditor.document.recordEdit(ResultUpdateAction(this@MergeView, false, redoStates))
            }
        } finally {
            updating = false
        }
        // Scroll positions are restored only after both gutters have synced, otherwise the sync
        // would overwrite them.
        runAfterRefresh {
            resultEditor.view().refreshLayout()
            resultEditor.view().viewport().refresh()
            refreshDiff()
            leftEditor.view().viewport().setVerticalValue(leftTop)
            resultEditor.view().viewport().setVerticalValue(centerTop)
            rightEditor.view().viewport().setVerticalValue(rightTop)
        }
    }

    /** Restores the given model states and refreshes the diff. */
    internal fun replaceResultLines(states: List<MergeBlockState>) {
        mergeModel?.restore(states)
        refreshDiff()
    }

    /**
     * Passes an edit of the result pane to the model and schedules a refresh
     * after a short pause.
     */
    private fun onResultEdited(firstIndex: Int, removedEndIndex: Int, insertedEndIndex: Int) {
        // Edits made by updateResult are already reflected in the model.
        if (updating) {
            return
        }
        val model = mergeModel ?: return
        model.applyEdit(firstIndex, removedEndIndex, insertedEndIndex)
        dirty = true
        // Each edit restarts the 300 ms pause, so a burst of typing causes a single refresh once
        // it stops.
        debounceTimer.playFromStart()
    }

    /** Re-reads the model states and refreshes diff marks, connector blocks and counts. */
    private fun refreshDiff() {
        // A manual refresh cancels the pending timer so the same edit is not diffed twice.
        debounceTimer.stop()
        dirty = false
        val model = mergeModel ?: return
        changes = model.getStates()

        // Clear the diff marks of all three panes before marking again.
        for (editor in listOf(leftEditor, resultEditor, rightEditor)) {
            for (type in changeTypes) {
                editor.document.removeMarks(type)
            }
        }
        // Read from the document, not resultLines, so the marks match the live text rather than a
        // copy.
        val resultLines = resultEditor.document.lines

        val leftRanges = ArrayList<DiffBlock2>()
        val leftTypes = ArrayList<HighlightType>()
        val rightRanges = ArrayList<DiffBlock2>()
        val rightTypes = ArrayList<HighlightType>()
        for (state in changes) {
            val block = state.block
            val accepted = overallType(state)
            accepted?.let { resultEditor.document.markLines(state.result, it) }

            for (side in Side4.entries) {
                val sideLines = linesFor(side)
                val position = block.getRange(side)
                // Only sides still unresolved get block and word marks; resolved sides show just
                // the connector band.
                if (state.isUnresolved(side)) {
                    editorFor(side).document.markLines(position, blockType(block, side))
                    // Word-emphasize an unresolved pairwise replacement.
                    accepted?.let { markWordDiffs(side, position, state.result, resultLines) }
                }
                // A connector band is drawn whenever the side and result lines still differ, even
                // for resolved blocks.
                if (hasDifferences(sideLines, position, resultLines, state.result)) {
                    val type = sideChangeType(state, side)
                    when (side) {
                        Side4.LEFT -> {
                            leftRanges.add(DiffBlock2(position, state.result))
                            leftTypes.add(type)
                        }

                        Side4.RIGHT -> {
                            // Ranges are stored as (left pane, right pane), so for the right
                            // connector the result range comes first.
                            rightRanges.add(DiffBlock2(state.result, position))
                            rightTypes.add(type)
                        }
                    }
                }
            }
        }
        leftGutter.setBlocks(leftRanges, leftTypes)
        rightGutter.setBlocks(rightRanges, rightTypes)
        updateCounts()
    }

    private fun TextDocument.markLines(range: IntRange, type: HighlightType) {
        for (line in range) {
            addMark(line, type)
        }
    }

    /** Adds word-emphasis marks for corresponding lines of an unresolved block. */
    private fun markWordDiffs(side: Side4, position: IntRange, result: IntRange, resultLines: List<String>) {
        // Word diffs pair lines by offset, so they only make sense when both ranges have the same
        // length.
        if (position.count() != result.count()) {
            return
        }
        val document = editorFor(side).document
        val sideLines = linesFor(side)
        for (i in 0 until position.count()) {
            // A range reaching past the end of the lines stops the word marking for the rest of
            // the block.
            val sideLine = sideLines.getOrNull(position.first + i) ?: return
            val resultLine = resultLines.getOrNull(result.first + i) ?: return
            val diff = MergeDiffer.diffWords(sideLine, resultLine, appliedCompareMode)
            for (span in diff.left) {
                document.addMarkRange(
                    position.first + i,
                    span.fromCharacter,
                    span.toCharacter,
                    HighlightType.DIFF_WORD
                )
            }
            for (span in diff.right) {
                resultEditor.document.addMarkRange(
                    result.first + i,
                    span.fromCharacter,
                    span.toCharacter,
                    HighlightType.DIFF_WORD
                )
            }
        }
    }

    /** True when the side lines differ from the result lines under the applied compare mode. */
    private fun hasDifferences(
        sideLines: List<String>,
        position: IntRange,
        resultLines: List<String>,
        result: IntRange,
    ): Boolean {
        // Different line counts always count as a difference; for example, two side lines against
        // three result lines.
        if (position.count() != result.count()) {
            return true
        }
        for (i in 0 until position.count()) {
            val sideLine = sideLines.getOrNull(position.first + i) ?: return true
            val resultLine = resultLines.getOrNull(result.first + i) ?: return true
            // Lines are compared after normalizing with the compare mode the contents were loaded
            // with, so a later mode change does not alter these results.
            if (appliedCompareMode.normalize(sideLine) != appliedCompareMode.normalize(resultLine)) {
                return true
            }
        }
        return false
    }


    /** Highlight type of a block's lines on [side]. */
    private fun blockType(block: MergeBlock, side: Side4): HighlightType {
        return when {
            // An empty base range means the lines were added; otherwise an empty side range means
            // they were removed.
            block.base.isEmpty() -> HighlightType.DIFF_ADDED
            block.getRange(side).isEmpty() -> HighlightType.DIFF_REMOVED
            else -> HighlightType.DIFF_CHANGED
        }
    }

    /** Highlight type for the result lines of [state], or null once it is resolved. */
    private fun overallType(state: MergeBlockState): HighlightType? {
        if (state.isResolved) {
            return null
        }
        val block = state.block
        return if (block.kind == MergeResolution.CONFLICT) {
            HighlightType.DIFF_CONFLICT
        } else {
            blockType(block, preferredSide(block.kind))
        }
    }

    /** Marker style for the lines on [side], reflecting how the block resolves. */
    private fun sideChangeType(state: MergeBlockState, side: Side4): HighlightType {
        val block = state.block
        return when {
            // An unresolved conflict keeps the conflict style on both sides; otherwise a side the
            // block does not cover is styled as the opposite side.
            !state.isResolved && block.kind == MergeResolution.CONFLICT -> HighlightType.DIFF_CONFLICT
            block.kind.covers(side) -> blockType(block, side)
            else -> blockType(block, side.opposite())
        }
    }

    /** Side whose lines decide the highlight type of a non-conflicting block. */
    private fun preferredSide(kind: MergeResolution): Side4 {
        return if (kind.covers(Side4.LEFT)) Side4.LEFT else Side4.RIGHT
    }

    /** Icon of the accept action for [side]. */
    private fun acceptIcon(side: Side4) = when (side) {
        Side4.LEFT -> IconRegistry.acceptLeftIcon()
        Side4.RIGHT -> IconRegistry.acceptRightIcon()
    }

    private fun acceptTooltipKey(side: Side4) = when (side) {
        Side4.LEFT -> "acceptLeft.tooltip"
        Side4.RIGHT -> "acceptRight.tooltip"
    }

    private fun ignoreTooltipKey(side: Side4) = when (side) {
        Side4.LEFT -> "ignoreLeft.tooltip"
        Side4.RIGHT -> "ignoreRight.tooltip"
    }

    /** Gutter actions for [line] when an unresolved block of [side] starts there. */
    private fun actionsAt(line: Int, side: Side4): List<ActionEntry> {
        // Only the first unresolved block starting on this line gets actions, so actions appear on
        // a block's first line alone.
        val state = changes.firstOrNull {
            it.block.getRange(side).first == line && it.isUnresolved(side)
        } ?: return emptyList()
        val block = state.block
        return listOf(
            ActionEntry(acceptIcon(side), strings.getString(acceptTooltipKey(side))) {
                applyDiffBlock(block, side)
            },
            ActionEntry(IconRegistry.ignoreIcon(), strings.getString(ignoreTooltipKey(side))) {
                ignoreDiffBlock(block, side)
            },
        )
    }

    private fun editorFor(side: Side4): CodeEditor2 = when (side) {
        Side4.LEFT -> leftEditor
        Side4.RIGHT -> rightEditor
    }

    private fun linesFor(side: Side4): List<String> = when (side) {
        Side4.LEFT -> leftLines
        Side4.RIGHT -> rightLines
    }

    /** Band color of a result line, from the left connector or else the right one. */
    private fun colorAt(line: Int): Color? {
        // The left connector wins when both connectors have a band on the same result line.
        return leftGutter.rightBandColor(line) ?: rightGutter.leftBandColor(line)
    }

    private fun updateCounts() {
        val model = mergeModel
        // Without a loaded model both counts are zero, which shows the resolved text and disables
        // the apply buttons.
        val nonConflicts = model?.countNonConflicting() ?: 0
        val conflicts = model?.countConflicts() ?: 0
        changeCountProperty.set(nonConflicts)
        conflictCountProperty.set(conflicts)
        // The resolved text replaces the counts only when both counts are zero.
        countsLabel.text = if (nonConflicts == 0 && conflicts == 0) {
            strings.getString("countsResolved.text")
        } else {
            strings.getString("counts.text", nonConflicts.toString(), conflicts.toString())
        }
    }

    private fun selectChange(index: Int) {
        currentChange = index
        val state = changes[index]
        runAfterRefresh {
            leftEditor.scrollTo(state.block.left.first)
            resultEditor.scrollTo(state.result.first)
            rightEditor.scrollTo(state.block.right.first)
        }
        resultEditor.requestFocus()
    }

    /** Scrolls an editor so that the given line is visible with some context lines above it. */
    private fun CodeEditor2.scrollTo(lineIndex: Int) {
        // Clamped so a block starting past the last line, such as an insertion at the end, still
        // reveals a valid line.
        setPosition(lineIndex.coerceAtMost(document.lines.size - 1), 0)
        // Leaves three lines of context above the target; for example, line 10 with a line height
        // of 16 scrolls to 112.
        view().viewport().setVerticalValue(((lineIndex - 3).coerceAtLeast(0) * lineHeight).toDouble())
    }

    /** Queues [block] behind the left gutter's and then the right gutter's scroll sync. */
    private fun runAfterRefresh(block: () -> Unit) {
        // Nesting waits for both gutters, left first, before the block runs.
        leftGutter.getScrollSync().afterRefresh {
            rightGutter.getScrollSync().afterRefresh(block)
        }
    }

    private fun bindFont(from: CodeEditor2, to: CodeEditor2) {
        FontBinder.bind(from.fontProperty()) { font: Font? ->
            if (font != null && to.fontProperty().value != font) {
                to.fontProperty().value = font
                to.view().redrawAll()
            }
        }
    }

    internal fun onKeyPressed(event: KeyEvent) {
        val next = EditorKeymap.keyCombination("nextChange")
        val previous = EditorKeymap.keyCombination("previousChange")
        when {
            next != null && next.match(event) -> {
                goToNextChange()
                event.consume()
            }

            previous != null && previous.match(event) -> {
                goToPreviousChange()
                event.consume()
            }
        }
    }

    companion object {
        private val changeTypes: List<HighlightType> = listOf(
            HighlightType.DIFF_ADDED,
            HighlightType.DIFF_REMOVED,
            HighlightType.DIFF_CHANGED,
            HighlightType.DIFF_WORD,
            HighlightType.DIFF_CONFLICT,
        )
    }

}

/**
 * Brackets a merge update in the result's undo history: the record made before the replacements
 * (onUndo) puts the model states back when the update is undone, the one made after does so
 * when it is redone.
 */
class ResultUpdateAction(
    private val view: MergeView,
    private val onUndo: Boolean,
    private val states: List<MergeBlockState>,
) : TimestampedEdit() {
    override fun applyEdit(view: TextDocument): TimestampedEdit {
        if (!onUndo) this.view.replaceResultLines(states)
        return this
    }

    override fun applyUndo(view: TextDocument): TimestampedEdit {
        if (onUndo) this.view.replaceResultLines(states)
        return this
    }
}
