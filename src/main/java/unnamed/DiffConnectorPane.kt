/*
 * Draws a fixed-width strip between two editors with one filled curved band per diff block,
 * joining the block's left line span to its right line span, plus an optional checkbox marker.
 * Block y positions are recomputed on every redraw from line indices, line height, font size and
 * each editor's current scroll value. Redraws are triggered by height changes, scrolling, font
 * changes and color changes. Checked state is kept as a set of unchecked indices, so every block
 * starts checked. Clicks in the marker column toggle a block through setChecked, which redraws and
 * then notifies the toggle callback if one is set.
 */
package unnamed

import javafx.beans.InvalidationListener
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Pane
import javafx.scene.paint.Color
import javafx.scene.shape.StrokeLineCap
import javafx.scene.text.Font
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.ranges.IntRange

class DiffConnectorPane(private val leftEditor: CodeEditor2, private val rightEditor: CodeEditor2) : Pane() {
    companion object {
        /**
         * The init block pins preferred, minimum and maximum width to this value, so the strip
         * never stretches.
         */
        private const val WIDTH = 30.0
        /**
         * Side length of the square marker, which is centred vertically on the block's left-side
         * center.
         */
        private const val MARKER_SIZE = 9.0
        /**
         * Left inset of the marker; with size 9 the box spans x 4 to 13, inside the x < 15 click
         * column checked in onMouseClick.
         */
        private const val MARKER_MARGIN = 4.0
    }

    private val canvas = Canvas()

    /**
     * Positions in this list are the indices used for markers, colors and checked state.
     */
    private var blocks: List<DiffBlock> = emptyList()
    private var onToggle: ((index: Int, checked: Boolean) -> Unit)? = null
    private var showMarkers: Boolean = true
    /**
     * Holds only indices the user unchecked; any index not present reads as checked, including
     * indices past the end of blocks.
     */
    private val uncheckedLines = mutableSetOf<Int>()

    init {
        prefWidth = WIDTH
        minWidth = WIDTH
        maxWidth = WIDTH
        children.add(canvas)
        // The canvas follows the pane's size; only height changes need a redraw listener because
        // the width is pinned above.
        canvas.widthProperty().bind(widthProperty())
        canvas.heightProperty().bind(heightProperty())
        canvas.heightProperty().addListener(InvalidationListener { redraw() })

        // Band positions depend on each editor's scroll value and font, and fills come from the
        // editors' color properties, so a change to any of them repaints.
        for (editor in listOf(leftEditor, rightEditor)) {
            editor.view().viewport().getVerticalValueProperty().addListener(InvalidationListener { redraw() })
            FontBinder.bind(editor.fontProperty()) { redraw() }

            FontBinder.bind(editor.backgroundColor()) { redraw() }
            FontBinder.bind(editor.diffAddedColor()) { redraw() }
            FontBinder.bind(editor.diffRemovedColor()) { redraw() }
            FontBinder.bind(editor.diffChangedColor()) { redraw() }
            FontBinder.bind(editor.diffConflictColor()) { redraw() }
        }

        setOnMouseClicked(DiffConnectorClickHandler(this))
    }

    fun setShowMarkers(show: Boolean) {
        this.showMarkers = show
        redraw()
    }

    /**
     * Indices in the new list refer to different blocks, so all unchecked marks are dropped and
     * every block starts checked.
     */
    fun setBlocks(blocks: List<DiffBlock>) {
        this.blocks = blocks
        this.uncheckedLines.clear()
        redraw()
    }

    fun isChecked(i: Int): Boolean {
        return i !in this.uncheckedLines
    }

    fun setChecked(i: Int, checked: Boolean) {
        // Ignores out-of-range indices and calls that would not change the state, so no redraw or
        // callback fires on a no-op.
        if (i in this.blocks.indices && this.isChecked(i) != checked) {
            if (checked) {
                this.uncheckedLines.remove(i)
            } else {
                val unchecked = uncheckedLines
                unchecked.add(i)
            }
            redraw()
            onToggle?.invoke(i, checked)
        }
    }

    /**
     * Returns null for an index outside blocks; otherwise the y span on the left editor at its
     * current scroll.
     */
    fun getLeftRange(i: Int): Range? {
        val block = blocks.getOrNull(i) ?: return null

        return toYRange(leftEditor, block.leftRange)
    }

    fun getRightRange(i: Int): Range? {
        val block = blocks.getOrNull(i) ?: return null

        return toYRange(rightEditor, block.rightRange)
    }

    /**
     * Returns the first block whose left y span contains y, or whose left center lies within 4.5
     * px (half a marker) of y. The second test keeps zero-height blocks clickable: a block with
     * start = end = 100 is hit by a click at y = 103.
     */
    fun indexAtY(y: Double): Int? {
        for (i in blocks.indices) {
            val left = getLeftRange(i) ?: continue
            if (left.contains(y) || abs(y - left.getCenter()) <= 4.5) {
                return i
            }
        }
        return null
    }

    /**
     * Added blocks take their color from the right editor, while changed, removed and conflict
     * blocks use the left editor. Any other kind yields null, and redraw skips those blocks.
     */
    fun getColor(i: Int): Color? {
        val block = blocks.getOrNull(i) ?: return null
        return when (block.kind) {
            HighlightType.DIFF_CHANGED -> {
                leftEditor.diffChangedColor().getValue()
            }
            HighlightType.DIFF_ADDED -> {
                rightEditor.diffAddedColor().getValue()
            }
            HighlightType.DIFF_REMOVED -> {
                leftEditor.diffRemovedColor().getValue()
            }
            HighlightType.DIFF_CONFLICT -> {
                leftEditor.diffConflictColor().getValue()
            }
            else ->  {
                null
            }
        }
    }

    /**
     * Always clears the whole canvas with the left editor's background first, so an empty block
     * list or zero height leaves a blank strip.
     */
    fun redraw() {
        val gc = canvas.graphicsContext2D
        gc.fill = leftEditor.backgroundColor().getValue()
        gc.fillRect(0.0, 0.0, canvas.width, canvas.height)
        if (blocks.isEmpty() || canvas.height <= 0.0) return

        for (i in blocks.indices) {
            val left = getLeftRange(i) ?: continue
            val right = getRightRange(i) ?: continue
            // Skip blocks that are entirely outside the visible area
            if (max(left.getEnd(), right.getEnd()) < 0.0 || min(left.getStart(), right.getStart()) > canvas.height) {
                continue
            }
            val color = getColor(i) ?: continue
            // The accent derived from the fill is used both for the band's outline and for the
            // marker.
            val accent = ThemeColors.accentOf(color)
            // Only builds the path; the fill and stroke calls below paint that same path.
            drawConnector(gc, left, right)
            gc.fill = color
            gc.fill()
            gc.stroke = accent
            gc.lineWidth = 1.0
            gc.stroke()
            if (showMarkers) {
                drawCheckbox(gc, i, left.getCenter(), accent)
            }
        }
    }

    /**
     * Builds a closed path: a curve from the left start at x = 0 to the right start at x = width,
     * straight down the right edge, and a curve back to the left end. Control points sit at half
     * width (15 when width is 30), so each curve leaves and meets the edges horizontally.
     */
    private fun drawConnector(gc: GraphicsContext, left: Range, right: Range) {
        val width = canvas.width
        gc.beginPath()
        gc.moveTo(0.0, left.getStart())
        gc.bezierCurveTo(width / 2, left.getStart(), width / 2, right.getStart(), width, right.getStart())
        gc.lineTo(width, right.getEnd())
        gc.bezierCurveTo(width / 2, right.getEnd(), width / 2, left.getEnd(), 0.0, left.getEnd())
        gc.closePath()
    }

    /**
     * Draws the box at MARKER_MARGIN and, when the block is checked, a two-stroke tick. With the
     * margin at 4, the tick runs from (6, y) to (8, y + 2.2) and then up to (11.2, y - 2.4).
     */
    private fun drawCheckbox(gc: GraphicsContext, i: Int, y: Double, color: Color) {
        val top = y - MARKER_SIZE / 2
        gc.stroke = color
        gc.lineWidth = 1.2
        gc.strokeRoundRect(MARKER_MARGIN, top, MARKER_SIZE, MARKER_SIZE, 2.0, 2.0)
        if (this.isChecked(i)) {
            gc.lineCap = StrokeLineCap.ROUND
            gc.lineWidth = 1.6
            gc.strokeLine(MARKER_MARGIN + 2, y, MARKER_MARGIN + 4, y + 2.2)
            gc.strokeLine(MARKER_MARGIN + 4, y + 2.2, 11.2, y - 2.4)
        }
    }

    /**
     * Reacts only while markers are shown, to single primary-button clicks left of x = 15, which
     * covers the marker box; clicks on the bands themselves do nothing here.
     */
    internal fun onMouseClick(event: MouseEvent) {
        if (!showMarkers
            || event.button != MouseButton.PRIMARY
            || event.clickCount != 1
            || event.x >= 15.0
        ) {
            return
        }
        val i = indexAtY(event.y) ?: return
        this.setChecked(i, !this.isChecked(i))
    }

    private fun toYRange(editor: CodeEditor2, range: IntRange) =
        Range(lineToY(editor, range.first), lineToY(editor, range.first + range.count()))

    // Converts a line index into a y coordinate relative to the editor's current scroll position
    private fun lineToY(editor: CodeEditor2, i: Int): Double = (i + 1) * editor.getLineHeight() - editor.view().viewport().getVerticalValue() - (editor.fontProperty().getValue() as Font).size - 2.0
}
