/*
 * A ruler pane, fixed at 10 pixels wide, that draws colored stripes on a canvas for find, warning
 * and error flags along the editor's scroll track. Search callbacks and color listeners only mark
 * it dirty. refresh(now) compares cached state against the current document, find pattern, canvas
 * height and track mapping. When something differs, and at most every 100 ms, it rebuilds a
 * per-row bit mask and repaints. Primary clicks read that cached mask and mapping to center the
 * editor on a nearby marked row.
 */
package unnamed

import java.util.concurrent.TimeUnit
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.css.StyleableProperty
import javafx.event.EventHandler
import javafx.scene.canvas.Canvas
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Pane
import javafx.scene.paint.Color

class OverviewRuler(private val skin: EditorModel) : Pane(), SearchCallbacks {
    private val canvas = Canvas()
    /**
     * One byte per visual row of the track, where each bit is a HighlightKind2 flag. render
     * resizes it when the step count changes.
     */
    private var rowMarks: ByteArray = ByteArray(0)
    private var dirty = true
    private var cachedCount = -1
    private var cachedShowFind = false
    /**
     * Starting as null forces the first refresh with a visible, attached ruler to render.
     */
    private var cachedLayout: LinearBinMapper? = null
    private var cachedHeight = -1.0
    private var lastRefreshNanos = 0L

    init {
        minWidth = 10.0
        prefWidth = 10.0
        maxWidth = 10.0
        children.add(canvas)
        // Binding the canvas size to the pane means a resize shows up as a changed canvas.height
        // in refresh's cachedHeight check.
        canvas.widthProperty().bind(widthProperty())
        canvas.heightProperty().bind(heightProperty())

        onMouseClicked = EventHandler { onMouseClick(it) }

        // redraw when any of the ruler's styleable colors changes
        val root = skin.skinnable as CodeEditor2
        // Each listener only sets dirty, so the repaint waits for the next refresh call.
        listOf<ObservableValue<Color>>(root.backgroundColor(), root.searchMatchColor(),
            root.warningColor(), root.errorTextColor()).forEach { property ->
            property.addListener(ChangeListener<Any?> { _, _, _ -> invalidate() })
        }
    }

    fun invalidate() {
        dirty = true
    }

    /**
     * Moving the caret leaves the ruler's state alone; the other callbacks mark it dirty.
     */
    override fun moveTo(index: Int) {}

    override fun extendTo(index: Int) {
        dirty = true
    }

    override fun replaceAt(index: Int) {
        dirty = true
    }

    override fun clearSelection() {
        dirty = true
    }

    // row mapping for the current track, or null while the ruler is hidden or detached
    private val layout: LinearBinMapper?
        get() {
            if (!isVisible || scene == null) return null
            val bounds = skin.viewport().getTrackBounds() ?: return null
            // refresh compares origin, span and length of this fresh mapper against the cached one
            // to detect track changes.
            return LinearBinMapper(bounds.minY, bounds.height, skin.wrappedLineCount)
        }

    /**
     * Rebuilds the row mask (which kinds appear on which visual row) for the current layout and
     * redraws, but only if something could have changed and at most every [REFRESH_INTERVAL].
     */
    fun refresh(now: Long) {
        val layout = layout ?: return
        val content = (skin.skinnable as CodeEditor2).document()
        val provider = cachedLayout
        val showFind = (skin.skinnable as CodeEditor2).findPattern() != null
        val needsUpdate = dirty
            || cachedCount != content.changeCount
            || cachedShowFind != showFind
            || cachedHeight != canvas.height
            || provider == null
            || provider.origin != layout.origin
            || provider.span != layout.span
            || provider.length != layout.length
        if (!needsUpdate) return
        // A throttled call returns before clearing dirty or updating the caches. For example, with
        // the last refresh at 1,000,000,000 ns and now at 1,050,000,000 ns, 50 ms have passed, so
        // nothing changes and a call after 1,100,000,000 ns renders.
        if (now - lastRefreshNanos < REFRESH_INTERVAL) return
        lastRefreshNanos = now
        dirty = false

        // The caches are stored before render, so the click handler later sees the layout that
        // matches rowMarks.
        cachedCount = content.changeCount
        cachedShowFind = showFind
        cachedLayout = layout
        cachedHeight = canvas.height
        render(layout, content, showFind)
    }

    private fun render(layout: LinearBinMapper, content: TextDocument, showFind: Boolean) {
        if (rowMarks.size != layout.steps) rowMarks = ByteArray(layout.steps)

        // one bit per kind, ORed per visual row; FIND bits are stripped below when find highlighting is off
        content.buildFlagMap(rowMarks, layout.length) { offset -> skin.lineToRowOf(offset) }

        if (!showFind) {
            // This mask keeps every bit except FIND's.
            val clearFind = HighlightKind2.FIND.flag.inv()
            for (i in rowMarks.indices) rowMarks[i] = (rowMarks[i].toInt() and clearFind).toByte()
        }

        val root = skin.skinnable as CodeEditor2
        val gc = canvas.graphicsContext2D
        gc.fill = root.backgroundColor().value
        gc.fillRect(0.0, 0.0, canvas.width, canvas.height)
        // Stripes for all kinds share the same geometry, so an ERROR stripe paints over WARNING,
        // and WARNING over FIND, on a shared row.
        for (kind in MARKER_KINDS) {
            gc.fill = colorFor(root, kind)
            for (i in rowMarks.indices) {
                if (rowMarks[i].toInt() and kind.flag != 0) {
                    gc.fillRect(1.0, layout.valueAt(i), canvas.width - 2.0, 3.0)
                }
            }
        }
    }

    private fun colorFor(root: CodeEditor2, kind: HighlightKind2): Color = when (kind) {
        HighlightKind2.FIND -> root.searchMatchColor().value
        HighlightKind2.WARNING -> root.warningColor().value
        HighlightKind2.ERROR -> root.errorTextColor().value
    }

    // a primary click jumps to the first marked match on the nearest marked row within three rows,
    // or to the start of that row when no match lies on it
    private fun onMouseClick(event: MouseEvent) {
        if (event.button != MouseButton.PRIMARY) return
        // The handler works on the mask and layout from the last render and gives up if their
        // sizes no longer agree.
        val layout = cachedLayout ?: return
        if (rowMarks.size != layout.steps) return
        val row = layout.findNearestNonZero(rowMarks, layout.binOf(event.y), 3)
        val target = findMatch(layout, row) ?: layout.binToPixel(row)
        skin.centerRow(target)
    }

    private fun findMatch(layout: LinearBinMapper, row: Int): Int? {
        // An unmarked row, for instance when no marked row lay within reach, falls back to the row
        // start in onMouseClick.
        if (rowMarks[row].toInt() == 0) return null
        val content = (skin.skinnable as CodeEditor2).document()
        // Find flags are ignored if they were stripped at the last render, so clicks only reach
        // what the ruler shows.
        val kinds = if (cachedShowFind) ALL_KINDS else NON_FIND_KINDS
        // The exclusive end is the clamped first line of the next bin plus one. Lines found whose
        // visual row maps to a different bin are skipped by the loop.
        val to = skin.clampLine(layout.binToPixel(row + 1)) + 1
        val from = skin.clampLine(layout.binToPixel(row))
        var m = content.findFlagInSet(from, to, kinds)
        while (m >= 0) {
            val y = skin.lineToRowOf(m)
            if (layout.pixelToBin(y) == row) return y
            m = content.findFlagInSet(m + 1, to, kinds)
        }
        return null
    }

    companion object {
        // minimum time between two redraws
        private val REFRESH_INTERVAL = TimeUnit.MILLISECONDS.toNanos(100)

        private val MARKER_KINDS = listOf(HighlightKind2.FIND, HighlightKind2.WARNING, HighlightKind2.ERROR)
        private val ALL_KINDS: Set<HighlightKind2> = HighlightKind2.entries.toSet()
        /**
         * Every HighlightKind2 entry except FIND.
         */
        private val NON_FIND_KINDS: Set<HighlightKind2> = ALL_KINDS - HighlightKind2.FIND
    }
}
