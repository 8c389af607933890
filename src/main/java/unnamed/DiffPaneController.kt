/*
 * Drives a pair of code editors that show a diff. It marks changed lines and word spans in each
 * document, passes the block ranges to the scroll sync and the connector pane, and supplies band
 * colors and gutter actions. setDiffs is the usual entry point: it clears old marks, repaints
 * them, derives one kind per block and calls setBlocks. setBlocks stores the list that the color
 * and gutter callbacks later read, so an index passed to a handler is a position in the last list
 * given to setBlocks.
 */
package unnamed

import javafx.scene.paint.Color

class DiffPaneController(private val leftPane: CodeEditor2, private val rightPane: CodeEditor2,
                                              private val palette: DiffConnectorPane) {
    private val paneScrollSync = PaneScrollSync(leftPane, rightPane)

    private var blocks: List<DiffBlock2> = emptyList()

    private var rightHandler: NamedAction? = null

    private var leftHandler: NamedAction? = null

    init {
        leftPane.setColorProvider { line -> leftBandColor(line) }
        rightPane.setColorProvider { line -> rightBandColor(line) }
    }

    fun getScrollSync(): PaneScrollSync = paneScrollSync

    fun setRightHandler(handler: NamedAction?) {
        rightHandler = handler
        // The right pane's gutter uses the left-facing icon factory and matches blocks by where
        // their right range starts; a null handler passes null to the pane.
        rightPane.setGutterHandler(handler?.let { h -> { line: Int -> buildHighlights(line, h, IconRegistry.leftFactory()) { it.rightRange } } })
    }

    fun setLeftHandler(handler: NamedAction?) {
        leftHandler = handler
        leftPane.setGutterHandler(handler?.let { h -> { line: Int -> buildHighlights(line, h, IconRegistry.rightFactory()) { it.leftRange } } })
    }

    fun setDiffs(list: List<DiffBlock2>) {
        tagLineKinds(list)
        val kinds = list.map { kindOf(it) }
        setBlocks(list, kinds)
    }

    fun setBlocks(diffs: List<DiffBlock2>, kinds: List<HighlightType>) {
        // Kinds pair with blocks by index, so a shorter kinds list would leave some blocks without
        // a band kind.
        require(kinds.size == diffs.size) {
            "the pair was given ${kinds.size} band kinds for ${diffs.size} blocks; every block needs one"
        }
        blocks = diffs
        // The mapping reads each document's current line count, so both documents must already
        // hold the compared text.
        paneScrollSync.setMapping(LineMapping(diffs, leftPane.document().lines.size, rightPane.document().lines.size))
        palette.setBlocks(diffs.mapIndexed { index, block -> DiffBlock(block.leftRange, block.rightRange, kinds[index]) })
        // Refreshing makes the color providers re-read the new blocks.
        leftPane.view().viewport().refresh()
        rightPane.view().viewport().refresh()
    }

    private fun tagLineKinds(list: List<DiffBlock2>) {
        for (pane in listOf(leftPane, rightPane)) {
            // Every diff kind is cleared first so marks from an earlier diff don't stay behind.
            for (kind in DIFF_KINDS) pane.document().removeMarks(kind)
        }
        for (block in list) {
            paintRange(leftPane.document(), block.leftRange,
                if (block.rightRange.isEmpty()) HighlightType.DIFF_REMOVED else HighlightType.DIFF_CHANGED) { block.leftSpansAt(it) }
            paintRange(rightPane.document(), block.rightRange,
                if (block.leftRange.isEmpty()) HighlightType.DIFF_ADDED else HighlightType.DIFF_CHANGED) { block.rightSpansAt(it) }
        }
    }

    private fun paintRange(document: TextDocument, range: IntRange, kind: HighlightType,
                           spansAt: (Int) -> List<CharSpan>) {
        for (line in range) {
            document.addMark(line, kind)
            for (span in spansAt(line)) {
                document.addMarkRange(line, span.fromCharacter, span.toCharacter, HighlightType.DIFF_WORD)
            }
        }
    }

    /**
     * The right-empty check comes first, so a block empty on both sides counts as removed.
     */
    private fun kindOf(block: DiffBlock2): HighlightType =
        if (block.rightRange.isEmpty())
            HighlightType.DIFF_REMOVED
        else if (block.leftRange.isEmpty())
            HighlightType.DIFF_ADDED
        else
            HighlightType.DIFF_CHANGED

    fun leftBandColor(line: Int): Color? = colorFor(line) { it.leftRange }

    fun rightBandColor(line: Int): Color? = colorFor(line) { it.rightRange }

    // Only blocks that are empty on this side and start at the given line get a band color.
    private fun colorFor(line: Int, rangeOf: (DiffBlock2) -> IntRange): Color? {
        // An empty IntRange such as 5..4 still has first == 5, which anchors an insertion point to
        // a line; only the first matching block is used.
        val index = blocks.indexOfFirst {
            val range = rangeOf(it); range.isEmpty() && range.first == line
        }
        if (index < 0) return null
        // Palette colors are looked up by the same block index.
        val color = palette.getColor(index) ?: return null
        return ThemeColors.accentOf(color)
    }

    private fun buildHighlights(line: Int, handler: NamedAction, factory: IconFactory2,
                                rangeOf: (DiffBlock2) -> IntRange): List<ActionEntry> {
        // Every block whose range starts at this line gets its own entry, so two blocks anchored
        // at one line give two gutter actions.
        val matches = blocks.indices.filter { rangeOf(blocks[it]).first == line }
        return matches.map { index -> ActionEntry(factory, handler.label) { handler.onClick(index) } }
    }

    companion object {
        private val DIFF_KINDS = listOf(
            HighlightType.DIFF_ADDED, HighlightType.DIFF_REMOVED,
            HighlightType.DIFF_CHANGED, HighlightType.DIFF_WORD)
    }
}
