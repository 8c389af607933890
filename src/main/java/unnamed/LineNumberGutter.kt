/*
 * Paints line numbers, colour marks and per-line action icons on a canvas beside the editor, and
 * maps pointer positions back to those icons for clicks and tooltips. redraw walks the visible
 * visual rows from topRow. rowAt and displayLineAt invert the same row geometry, and itemsForLine
 * truncates items the same way for drawing and hit-testing, so a clicked slot matches the icon
 * drawn there. One lazily created Tooltip is installed or uninstalled as the pointer crosses
 * icons.
 */
package unnamed

import javafx.scene.Cursor
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.Tooltip
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Border
import javafx.scene.layout.Pane
import javafx.scene.paint.Color

import kotlin.math.roundToInt

/**
 * Gutter beside the editor showing line numbers, colour marks and
 * clickable action icons with tooltips.
 */
class LineNumberGutter(parent: EditorModel) : Pane() {

    private val editor: EditorModel = parent
    private val canvas = Canvas()

    private var tooltip: Tooltip? = null
    private var tooltipShown = false

    init {
        styleClass.add("code-editor")
        prefWidth = 40.0
        border = Border.EMPTY
        children.add(canvas)
        // Binding keeps the drawing surface the same size as the gutter whenever layout resizes
        // it.
        canvas.widthProperty().bind(widthProperty())
        canvas.heightProperty().bind(heightProperty())

        onMouseClicked = GutterClickHandler(this)
        onMouseMoved  = GutterMoveHandler(this)
        onMouseExited = GutterExitHandler(this)

        // A newly constructed pane has no scene, so this first call returns at the guard in
        // redraw.
        redraw()
    }

    fun redraw() {
        if (!isVisible || scene == null) return
        val editor = editor.skinnable as CodeEditor2
        val fontSize = editor.fontProperty().value.size
        val lineHeight = editor.lineHeight
        val layout = metrics()

        val gc = canvas.graphicsContext2D
        gc.fill = editor.backgroundColor().value
        gc.fillRect(0.0, 0.0, canvas.width, canvas.height)
        gc.font = editor.fontProperty().value
        gc.fill = editor.hintTextColor().value
        gc.stroke = editor.hintTextColor().value
        gc.lineWidth = 0.2
        // The separator is stroked at width 0.2, and the width is then reset for the marks below.
        gc.strokeLine(layout.startX, 0.0, layout.startX, height - 1)
        gc.lineWidth = 1.0

        val firstLine = this.editor.topRow
        // These are visual rows, and the loop is also bounded by lineCount, which may add one row
        // past the wrapped rows.
        val lastLine = firstLine + this.editor.visibleLineCount
        var line = firstLine
        while (line < lastLine && line < lineCount()) {
            // True only from index wrappedLineCount on; that row maps to lines.size, one past the
            // last document line, and gets no number.
            val wrappedLine = line >= this.editor.wrappedLineCount
            val row = if (wrappedLine) editor.document().lines.size else this.editor.clampLine(line)
            val y = (line + 1) * lineHeight - this.editor.viewport().getVerticalValue()
            val tor = y - fontSize - 2
            // Numbers and icons go only on the last visual row of a document line, or on the extra
            // row.
            val onBaseRow = wrappedLine || line == this.editor.lastRowOf(row)
            if (!wrappedLine && onBaseRow) {
                val ln = displayLineNumber(row).toString()
                val w = ln.length * this.editor.getCharWidth(49)
                val x = layout.getLabelX(w)
                if (isHighlightedLine(row)) {
                    gc.fill = editor.currentLineColor().value
                    gc.fillRect(x, y - fontSize, w, lineHeight)
                    gc.fill = editor.textColor().value
                } else {
                    gc.fill = editor.hintTextColor().value
                }
                gc.fillText(ln, x, y)
            }
            if (!wrappedLine) {
                // Colour mark next to the line number.
                markerColor(row)?.let {
                    gc.fill = it
                    gc.fillRect(layout.endX, tor, 3.0, lineHeight)
                }

                // Green bar beside lines inside the document's highlight range.
                val highlight = editor.document().highlight
                if (highlight.isEmpty && row in highlight.start.line..highlight.end.line) {
                    gc.stroke = Color.GREEN
                    gc.lineWidth = 1.0
                    gc.strokeLine(layout.midX, y - fontSize, layout.midX, y - fontSize + lineHeight)
                }
            }
            if (onBaseRow) {
                drawLineMarker(gc, row, tor)
                drawActions(gc, layout, row, tor, lineHeight)
            }
            line++
        }
    }

    fun displayLineNumber(row: Int): Int {
        return if (!isHighlightedLine(row)) {
            row + 1
        } else {
            val editor = editor.skinnable as CodeEditor2
            row + 1 - editor.document().selection.min.line
        }
    }

    private fun isHighlightedLine(row: Int): Boolean {
        val selection = (editor.skinnable as CodeEditor2).document().selection
        val minLine = selection.min.line
        val maxLine = selection.max.line
        // A single-line selection never counts, because min must be strictly below max; both ends
        // are inclusive.
        return minLine < maxLine && minLine <= row && row <= maxLine
    }

    private fun metrics(): EdgeLayout {
        val editor = editor.skinnable as CodeEditor2
        return EdgeLayout(editor.gutterSide(), width, editor.gutterPadding(), editor.lineHeight)
    }

    private fun lineCount(): Int {
        val w = editor.skinnable as CodeEditor2
        // Setting either provider adds one row below the last line, where markers and icons can
        // still appear.
        return if (w.actionsProvider == null && w.colorProvider == null) editor.wrappedLineCount else editor.wrappedLineCount + 1
    }

    /**
     * Draws a thin bar across the gutter in the colour the [colorProvider]
     * gives for the line, or nothing if the provider is null or returns null.
     */
    private fun drawLineMarker(gc: javafx.scene.canvas.GraphicsContext, line: Int, lineTop: Double) {
        val cp = (editor.skinnable as CodeEditor2).colorProvider ?: return
        val color = cp(line) ?: return
        gc.fill = color
        gc.fillRect(0.0, lineTop.roundToInt().toDouble(), width, 2.0)
    }

    /** Colour mark for a line turned into an accent shade, or null when the line has none. */
    fun markerColor(line: Int): Color? {
        return editor.getLineMarkColor(line)?.let(ThemeColors::accentOf)
    }

    private fun drawActions(gc: GraphicsContext, layout: EdgeLayout, row: Int, y: Double, lineHeight: Double) {
        val items = itemsForLine(row)
        if (items.isEmpty()) return
        val editor = editor.skinnable as CodeEditor2
        // Icons are 4 smaller than a row and use the symbol font, which is swapped back at the end
        // so later text uses the editor font.
        val iconSize = lineHeight - 4
        gc.font = FontLoader2.loadFont(FontSource.MATERIAL_SYMBOL, iconSize)
        gc.fill = editor.hintTextColor().value
        items.forEachIndexed { i, item ->
            val x = layout.getSlotY(i) + 2
            gc.fillText(item.source.glyph(), x, y + (lineHeight / 2) + iconSize * 0.5)
        }
        gc.font = editor.fontProperty().value
    }

    fun itemsForLine(row: Int): List<ActionEntry> {
        val provider = (editor.skinnable as CodeEditor2).actionsProvider ?: return emptyList()
        // Capped at the slot count in metrics(), so surplus items are neither drawn nor clickable.
        return provider(row).take(metrics().count)
    }

    /** Resolves a gutter point to an item, or null when the point is not over an icon. */
    fun itemAt(x: Double, y: Double): ActionEntry? {
        val slot = metrics().indexAt(x) ?: return null
        val row = displayLineAt(y) ?: return null
        return itemsForLine(row).getOrNull(slot)
    }

    private fun displayLineAt(y: Double): Int? {
        val row = rowAt(y)
        // Rows outside 0..wrappedLineCount give null, and the extra row maps to lines.size, as in
        // redraw.
        if (row !in 0..editor.wrappedLineCount) return null
        if (row == editor.wrappedLineCount) return (editor.skinnable as CodeEditor2).document().lines.size
        val line = editor.clampLine(row)
        // Only the last visual row of a line resolves, which matches where redraw places the
        // icons.
        return line.takeIf { row == editor.lastRowOf(it) }
    }

    private fun rowAt(y: Double): Int {
        val editor = editor.skinnable as CodeEditor2
        val fontSize = editor.fontProperty().value.size
        // Inverts the row-top formula in redraw: with lineHeight 20, fontSize 14 and no scroll, y
        // from 64 to just under 84 gives floor(4.x) - 1 = 3.
        return kotlin.math.floor((y + this.editor.viewport().getVerticalValue() + fontSize + 2) / editor.lineHeight).toInt() - 1
    }

    private fun handleClick(event: MouseEvent) {
        // Only single primary clicks act; any other click is left unconsumed.
        if (event.button != MouseButton.PRIMARY || event.clickCount != 1) return
        val item = itemAt(event.x, event.y) ?: return
        item.action()
        // Re-resolves the tooltip at the same point, since the item there may differ after the
        // action runs.
        updateTooltip(event.x, event.y)
        event.consume()
    }

    private fun updateTooltip(x: Double, y: Double) {
        val item = itemAt(x, y)
        if (item == null) { hideTooltip(); return }
        // tooltipShown prevents installing the shared Tooltip twice.
        val tip = tooltip ?: Tooltip().also { tooltip = it }
        tip.text = item.label
        if (!tooltipShown) {
            Tooltip.install(this, tip)
            tooltipShown = true
        }
        cursor = Cursor.HAND
    }

    private fun hideTooltip() {
        val tip = tooltip
        if (tip != null && tooltipShown) {
            javafx.scene.control.Tooltip.uninstall(this, tip)
            tooltipShown = false
        }
        cursor = null
    }

    companion object {
        internal fun dispatchClick(m: LineNumberGutter, event: MouseEvent) = m.handleClick(event)
        internal fun dispatchMove(m: LineNumberGutter, x: Double, y: Double) = m.updateTooltip(x, y)
        internal fun dispatchExit(m: LineNumberGutter) = m.hideTooltip()
    }
}
