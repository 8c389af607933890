/*
 * Paints a code editor's document onto a canvas viewport, one glyph cell at a time, and maps
 * mouse, scroll, focus and input-method events back onto document positions. requestRedraw asks
 * the ScrollProgress viewport for an update, and inside this class fullRepaint is reached only
 * through the companion's fullRepaintOf. fullRepaint walks the visible lines through paintRow and
 * paintGlyph, or through paintSimpleRow for lines the document lays out as a whole. While painting
 * it records the caret's cell so that paintCaret can redraw only that cell on each blink tick.
 * Wrapped rows come from a LineOffsetIndex that is rebuilt whenever wrapValid is false, and a
 * FindState is advanced once per code point during painting. Text from other threads is queued in
 * appendText under bufferLock and is drained by tickCaret.
 */
package unnamed

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import javafx.animation.PauseTransition
import javafx.animation.Transition
import javafx.application.Platform
import javafx.beans.value.ChangeListener
import javafx.geometry.Point2D
import javafx.scene.Cursor
import javafx.scene.canvas.GraphicsContext
import javafx.scene.control.Control
import javafx.scene.control.ContextMenu
import javafx.scene.control.SkinBase
import javafx.scene.control.Tooltip
import javafx.scene.input.InputMethodEvent
import javafx.scene.input.InputMethodTextRun
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle
import javafx.scene.shape.StrokeType
import javafx.scene.text.Font
import javafx.scene.text.FontPosture
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.FontWeight
import javafx.scene.text.Text
import javafx.util.Duration
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Skin of the code editor control, painting its text on a virtualized Canvas viewport.
 */
class EditorModel(editor: CodeEditor2) : SkinBase<Control>(editor) {
    /**
     * Holds the canvas viewport, the vertical and horizontal scroll values, the content width, and
     * the top, left, right and content slots that take the bars, the gutter and the overview
     * ruler.
     */
    private val flow: ScrollProgress = ScrollProgress(this, editor)
    /**
     * Casts the skinnable to CodeEditor2 once, on first use. getEditor reads the result from here.
     */
    private val lazyEditor: Lazy<CodeEditor2> = lazy { skinnable as CodeEditor2 }
    /**
     * The quoted word at the caret. fullRepaint recomputes it on each pass while findState is
     * active and nothing is selected, and paintRow uses it to shade the other occurrences of that
     * word.
     */
    private var searchPattern: Pattern? = null
    /**
     * lastText and lastVersion let syncSourceText skip onTextChanged when neither the text nor the
     * change count moved since the last repaint.
     */
    private var lastText: String? = null
    private var lastVersion: Long = -1
    /**
     * A scanning state that painting steps through once per code point. nextToken yields the token
     * that colors a glyph, and state() is stored per line through setLineState.
     */
    private val findState = FindState()
    private var showWhitespace = false
    private var gutter: LineNumberGutter? = null
    private var scrollX = 0.0
    private var scrollY = 0.0
    private var hintText: String? = null
    /**
     * The nanoTime of the last blink toggle. setCaretVisible resets it, so the caret stays steady
     * for a full blink period after it moves.
     */
    private var lastBlinkTime = 0L
    private var caretVisible = false
    /**
     * Handlers write the mouse's document position into this shared object, and hoverLookup is
     * always invoked with it.
     */
    private val hoverPosition = TextPosition()
    /**
     * The span and line underlined last. updateHoverTarget compares against them to avoid
     * re-highlighting the same token; -1 and null mean that nothing is underlined.
     */
    private var lastHoverKey: UnderlineSpan? = null
    private var lastHoverIndex = -1
    private var tooltip: Tooltip? = null
    private var scrollHelper: CompletionPopup? = null
    private var decorator: EditorAction? = null
    /**
     * Created lazily by compositionGetter, so isComposing reads false until an input-method event
     * arrives.
     */
    private var compositionState: ImeComposer? = null
    /**
     * The widest row x seen while painting in non-wrap mode, plus a margin. fullRepaint only
     * raises it; resetView, refreshLayout, reloadContent and resetCaretBlink set it back to zero.
     */
    private var contentWidth = 0.0
    /**
     * The row index for wrap mode. wrapValid false makes ensureWrapLayout rebuild it; a viewport
     * width change, refreshFonts and refreshLayout clear that flag.
     */
    private var wrapLayout: LineOffsetIndex? = null
    private var wrapValid = false
    private val findCallback: SearchCallbacks = ItemChangeListener(this, editor)
    /**
     * Starts at -1 so that the first updateGutterWidth call always applies a width.
     */
    private var lastGutterWidth = -1.0
    /**
     * The flash frame. It is unmanaged, so the viewport's layout never moves it, and it is
     * mouse-transparent, so clicks still reach the canvas. It is drawn with a stroke only and
     * stays hidden until flashHighlight shows it.
     */
    private val highlightRect: Rectangle = Rectangle().apply {
        isManaged = false
        isMouseTransparent = true
        isVisible = false
        fill = null
        strokeType = StrokeType.INSIDE
    }
    /**
     * flashHighlight plays this animation from the start each time it is called.
     */
    private val caretBlink: Transition = HidePanelTransition(this)
    /** Where the last mouse press was, in canvas coordinates, and a position to resolve clicks into. */
    private var pressX = 0.0
    private var pressY = 0.0
    /**
     * A reusable position that mouse handlers fill through the companion's pressCaret.
     */
    private val pressCaret = TextPosition()
    /**
     * caretX/caretY through caretToken are a snapshot of the glyph cell under the caret, taken by
     * paintRow. paintCaret repaints that cell from the snapshot instead of repainting the line;
     * caretX and caretY of -1 mean the caret was not on screen.
     */
    private var caretX = 0.0
    private var caretY = 0.0
    private var caretRefX = 0.0
    private var caretCodePoint = 0
    private var caretColor: Color? = null
    private var caretMarker: MessageLevel? = null
    private var caretHighlighted = false
    private var caretToken: TokenType2? = null
    /**
     * Widths of code points 0 to 255, with NaN marking an entry not yet measured. Other code
     * points go to charWidthMap. refreshFonts clears both.
     */
    private val charWidthCache = DoubleArray(256) { Double.NaN }
    private val charWidthMap = HashMap<Int, Double>()
    /**
     * An off-screen Text node that measureCharWidth sets to one character at a time to read its
     * width.
     */
    private val measureText = Text()
    /**
     * Hands getCharWidth, and with it the caches above, to every TextMeasurer that
     * createLineMetrics builds.
     */
    private val widthFunction = GlyphWidthProvider(this::getCharWidth)
    private val hiddenText = Text()

    /** The shared Text node that line measurers lay a line out in. */
    fun textNode(): Text = hiddenText
    /**
     * The measurer given to TextLayout for lines that paintSimpleRow draws in one piece.
     */
    private val textRenderer = FxTextMeasurer(this, editor)
    /**
     * Derived by refreshFonts from the editor font. Until that runs they are null, and paintGlyph
     * assigns them as they are.
     */
    private var italicFont: Font? = null
    private var boldFont: Font? = null
    /**
     * bufferLock guards pendingText: appendText adds to it from any thread, and flushPendingText
     * swaps it out.
     */
    private val bufferLock = Any()
    private var pendingText = StringBuilder()
    private var findBar: FindBar? = null
    private var replaceBar: ReplaceBar? = null
    private var gotoBar: GotoBar? = null
    internal var contextMenu: ContextMenu? = null
    /**
     * Reached by handlers only through the companion's zoomSteps.
     */
    private val historyStack = ScrollAccumulator()
    /**
     * Non-null only while showOverviewRuler(true) is in effect. tickCaret refreshes it on every
     * call, not only on blink toggles.
     */
    private var editTracker: OverviewRuler? = null
    private var findScanner: FindController? = null
    /**
     * The single-thread pool behind findScanner. It is created with the scanner and shut down in
     * dispose.
     */
    private var scanExecutor: ThreadPoolExecutor? = null

    init {
        CompletionController(this)
        // Runs on the FX thread at a later turn, so boldFont and italicFont stay null until it has
        // run.
        Platform.runLater { refreshFonts() }
        val lineHeight = editor.lineHeight()
        // One scroll unit is one line and a block is seven lines. With a line height of 20 that
        // gives 20 and 140 pixels.
        flow.setVerticalUnitIncrement(lineHeight)
        flow.setVerticalBlockIncrement(7 * lineHeight)
        // Losing focus ends any IME composition first and hides the caret; gaining focus shows it.
        // Either way the view is repainted so the current-line shading follows focus.
        editor.focusedProperty().addListener(ChangeListener<Boolean> { _, _, focused ->
            if (!focused) {
                endComposition()
            }
            requestRedraw()
            setCaretVisible(focused)
        })
        editor.inputMethodRequests = ImeRequests(editor, this)
        editor.onInputMethodTextChanged = InputMethodForwarder(this)
        editor.visibleProperty().addListener(ChangeListener<Boolean> { _, _, visible ->
            if (visible) {
                requestRedraw()
            }
        })
        // The press, release and drag handlers are event filters on the canvas, so they see each
        // event before any handler on nodes beneath it.
        flow.viewport.addEventFilter(MouseEvent.MOUSE_PRESSED, MousePressHandler2(this, editor))
        flow.viewport.addEventFilter(MouseEvent.MOUSE_RELEASED, MouseReleaseHandler(this, editor))
        flow.viewport.addEventFilter(MouseEvent.MOUSE_DRAGGED, MouseDragHandler2(this, editor))
        // Registered on the whole ScrollProgress rather than on the canvas, so presses on its bars
        // or gutter are seen as well.
        flow.addEventFilter(MouseEvent.MOUSE_PRESSED, FocusOnPressHandler(editor))
        flow.viewport.addEventFilter(MouseEvent.MOUSE_PRESSED, ContextMenuHandler6(this, editor))
        flow.viewport.onDragOver = DragOverHandler3(editor, this)
        flow.viewport.onDragDropped = DragDropHandler2(editor, this)
        flow.viewport.onMouseMoved = HoverTooltipHandler(this, editor)
        flow.viewport.onMouseExited = EditorClickHandler(this)
        // Wrapped rows depend on the text width, so a width change invalidates the row index and
        // the bar. Without wrapping, a width change needs none of this.
        flow.viewport.widthProperty().addListener(ChangeListener<Number> { _, _, _ ->
            if (editor.isWrapText()) {
                wrapValid = false
                flow.updateVerticalBar()
                requestRedraw()
            }
        })
        // A filter on the canvas, so it runs before the viewport's own scroll handling.
        flow.viewport.addEventFilter(ScrollEvent.SCROLL, ZoomScrollHandler(this, editor))
        flow.viewport.cursor = Cursor.TEXT
        children.add(flow)
        requestRedraw()
    }

    /**
     * Debounces rescans by 500 ms. Each playFromStart restarts the countdown, so findScanner.reset
     * runs once typing pauses. The property is declared after init, so Kotlin initializes it after
     * the init block and nothing in init may reach it.
     */
    private val scanDelay = PauseTransition(Duration.millis(500.0)).apply {
        this.setOnFinished { findScanner?.reset() }
    }

    fun viewport() = flow

    private fun getEditor(): CodeEditor2 = lazyEditor.value

    /**
     * Built on first use with auto-hide, escape-to-hide and text wrapping at 800 pixels, then kept
     * for reuse.
     */
    private fun getTooltip() = tooltip ?: Tooltip().also {
        it.isAutoHide = true
        it.maxWidth = 800.0
        it.isWrapText = true
        it.isHideOnEscape = true
        this.tooltip = it
    }

    private fun hideTooltip() {
        tooltip?.takeIf { it.isShowing }?.hide()
    }

    /**
     * Returns the completion popup, creating it on first use.
     */
    fun ensureScrollHelper(): CompletionPopup = scrollHelper ?: CompletionPopup(this).also {
        this.scrollHelper = it
    }

    /**
     * Unlike ensureScrollHelper, this never creates the popup.
     */
    fun peekScrollHelper(): CompletionPopup? = scrollHelper

    /** While the completion popup shows, an edit asks the provider again so the list follows the text. */
    fun refreshCompletion() {
        // Does nothing while no popup exists or while it is hidden.
        val popup = scrollHelper ?: return
        if (popup.isShowing) decorator?.perform(getEditor(), popup, true)
    }

    /** After a key edit, find matches are scanned again once typing pauses. */
    fun updateHighlights() {
        // Typing never creates a scanner. Only an existing one is rescanned, after the scanDelay
        // pause.
        if (findScanner != null) startScanDelayOnFx()
    }

    fun getDecorator() = decorator

    fun setDecorator(decorator: EditorAction?) {
        this.decorator = decorator
    }

    private val compositionGetter: ImeComposer
        get() = compositionState ?: ImeComposer(getModel()).also {
            this.compositionState = it
        }

    val isComposing: Boolean
        get() = compositionState?.isComposing ?: false

    /**
     * Ends an active IME composition.
     */
    fun endComposition() {
        // Only an active composition is finished, so calling this without a composer or between
        // compositions does nothing.
        val composer = compositionState
        if (composer != null && composer.isComposing) {
            composer.finish()
            requestRedraw()
        }
    }

    /**
     * Applies JavaFX InputMethod events to the edit model.
     */
    internal fun handleInputMethod(event: InputMethodEvent) {
        // When the editor is read-only the event is left unconsumed and the document is untouched.
        if (!getEditor().isEditable()) return

        // Joins the composed runs into one string; the composer gets committed text, composed text
        // and caret position together.
        val s = event.composed.joinToString("") { run -> getTextOfRun(run) }

        val composer = compositionGetter
        composer.setComposition(event.committed, s, event.caretPosition)

        // The composition may lengthen the caret's line, so the horizontal extent and the vertical
        // bar are updated before the view scrolls to the caret.
        widenForLine(getModel().caret().line())
        flow.updateVerticalBar()
        updateScrollPosition()
        event.consume()
    }

    /**
     * Returns the text of a single input method text run.
     */
    private fun getTextOfRun(run: InputMethodTextRun): String = run.text

    /**
     * Each call drains queued text and refreshes the overview ruler. The caret toggles only when
     * more than 400 ms (400 × 1,000,000 ns) have passed. While the node is unfocused, invisible or
     * outside a scene, the toggle returns early and leaves lastBlinkTime alone, so it is tried
     * again on the next call.
     */
    fun tickCaret() {
        flushPendingText()
        val now = System.nanoTime()
        editTracker?.refresh(now)
        if (now - lastBlinkTime > 400L * 1_000_000L) {
            if (!node.isFocused || !node.isVisible || node.scene == null) return
            this.caretVisible = !caretVisible
            lastBlinkTime = now
            paintCaret()
            gutter?.redraw()
            getModel().updateProperties()
        }
    }

    /**
     * Remeasures fonts and forgets the widest row; the next repaint raises contentWidth again.
     */
    fun resetView() {
        refreshFonts()
        contentWidth = 0.0
        flow.updateVerticalBar()
    }

    /**
     * Returns true only when there were extra carets to clear, so the caller knows the Escape was
     * used up.
     */
    fun tryDismiss(): Boolean {
        // Escape first drops the extra carets.
        val b = getModel().hasMultiCursors()
        getModel().clearMultiCursors()
        if (b) {
            flow.updateVerticalBar()
            requestRedraw()
            return true
        }
        return false
    }

    fun setFindFilter(options: DiffOptions?) {
        findState.setOptions(options)
        requestRedraw()
    }

    /**
     * Widens the virtual scrollable area for a single line.
     */
    fun widenForLine(line: Int) {
        // In wrap mode no line extends past the viewport, so the horizontal extent is left alone.
        if (getEditor().isWrapText()) return
        if (line < 0 || line >= getModel().lines().size) return
        // getPosition is the pixel width of the laid-out line, for both plain and rich lines.
        val lineWidth = getLayoutForLine(line).getPosition()

        // The content width only ever grows. A 300-pixel line with a current width of 250 sets it
        // to 320; a 100-pixel line leaves 250 in place.
        flow.setContentOffset(kotlin.math.max(lineWidth + 20, flow.getContentWidth()))
        flow.updateHorizontalBar()
    }

    /**
     * Measures every line, so it costs time proportional to the document. It does not update the
     * horizontal bar; refreshLayout and reloadContent follow it with their own bar and scroll
     * updates.
     */
    fun widenAllLines() {
        if (getEditor().isWrapText()) return
        for (i in 0 until getModel().lines().size) {
            val lineWidth = getLayoutForLine(i).getPosition()
            flow.setContentOffset(kotlin.math.max(lineWidth + 20, flow.getContentWidth()))
        }
    }

    /**
     * The logical line that holds the top visible row, whether wrapping or not.
     */
    val clampedTopLine: Int
        get() = clampLine(topRow)

    /**
     * Rounds up so that a partly shown bottom row counts: a height of 405 at line height 20 gives
     * 21.
     */
    val visibleLineCount: Int
        get() = ceil(flow.getHeight() / getEditor().lineHeight()).toInt()

    private val lineCount: Int
        get() = getModel().lines().size

    val findListener: SearchCallbacks
        get() = findCallback

    /**
     * Returns the amount of text width available for wrapping.
     */
    private fun getTextAreaWidth(): Double = (flow.viewport.getWidth() - 5 - 4.0)
        .let { w -> if (w < getEditor().fontProperty().value!!.size * 2) Double.MAX_VALUE else w }

    /**
     * Returns null when not wrapping, and callers use that as their non-wrap switch. Otherwise it
     * rebuilds the index from every line's row count whenever wrapValid is false, measuring each
     * line at the current text width.
     */
    private fun ensureWrapLayout(): LineOffsetIndex? {
        if (!getEditor().isWrapText()) return null
        var layout = wrapLayout
        if (layout == null) {
            layout = LineOffsetIndex().also { this.wrapLayout = it }
            wrapValid = false
        }
        if (!wrapValid) {
            val width = getTextAreaWidth()
            layout.load(getModel().lines().size) { lineIndex -> getLineMetrics(lineIndex).lineCount(width) }
            wrapValid = true
        }
        return layout
    }

    /**
     * Invalidates wrap cache and forces a relayout of all visible text.
     */
    fun refreshLayout() {
        // Forces ensureWrapLayout to rebuild on next use and recomputes the horizontal extent from
        // scratch. In wrap mode the horizontal scroll is pinned to 0 instead.
        wrapValid = false
        contentWidth = 0.0
        flow.setContentOffset(0.0)
        if (getEditor().isWrapText()) {
            flow.setHorizontalValue(0.0)
        } else {
            widenAllLines()
        }
        flow.updateVerticalBar()
        updateScrollPosition()
    }

    /**
     * Without wrapping, each logical line is one row.
     */
    val wrappedLineCount: Int
        get() {
            val layout = ensureWrapLayout()
            return layout?.totalRows() ?: getModel().lines().size
        }

    /**
     * Adds two rows past the text unless the editor is single-line: 10 text rows give 12.
     */
    val totalRowCount: Int
        get() {
            val singleLine = getEditor().isSingleLine()
            val row = if (singleLine) 0 else 2

            return wrappedLineCount + row
        }

    /**
     * Scrolls vertically so that the given row sits in the middle of the viewport.
     */
    fun centerRow(row: Int) {
        // Aims at the row's vertical middle. Row 10 at line height 20 gives y 210; with a
        // 400-pixel viewport the scroll value becomes 10.
        val y = (row + 0.5) * getEditor().lineHeight()
        flow.setVerticalValue(y - flow.viewport.getHeight() / 2)
    }

    /**
     * Divides the scroll value by the line height and truncates, then clamps into 0..rows-1.
     * max(0, …) keeps that range valid when there are no rows.
     */
    val topRow: Int
        get() {
            val max = wrappedLineCount - 1
            val top = (flow.getVerticalValue() / getEditor().lineHeight()).toInt()

            return kotlin.math.max(0, max).let { maxRow -> top.coerceIn(0, maxRow) }
        }

    /**
     * Clamps a wrapped row index to a valid logical line.
     */
    fun clampLine(row: Int): Int {
        // With wrapping, the index maps the row to its line. Without it, the row is already a line
        // and is only clamped into the document's range.
        val layout = ensureWrapLayout()
        return if (layout != null) {
            layout.lineAt(row)
        } else {
            val max = (getModel().lastLineIndex())
            row.coerceIn(0, kotlin.math.max(0, max))
        }
    }

    /** The last wrapped row of a logical line. */
    fun lastRowOf(line: Int): Int = lineToRowOf(line + 1) - 1

    /**
     * Converts a logical line into the first wrapped row of that line.
     */
    fun lineToRowOf(line: Int): Int {
        // Without wrapping, rows and lines are the same numbers. lastRowOf relies on this too: for
        // a line on rows 5 to 7 whose next line starts at row 8, it yields 7.
        val layout = ensureWrapLayout()
        return if (layout != null) layout.offsetOf(line) else line
    }

    private val caretRow: Int
        get() {
            // The row is the caret line's first row plus the index of the wrapped segment that
            // holds the caret column.
            val layout = ensureWrapLayout() ?: return getModel().caret().line()
            val rowStarts = getLineMetrics(getModel().caret().line()).wrapPoints(getTextAreaWidth())
            return layout.offsetOf(getModel().caret().line()) + rowStarts.lineIndexOf(getModel().caret().column())
        }

    /**
     * Moves the caret up or down by some physical rows (supports wrapping).
     */
    fun moveCaretByLines(direction: Int) {
        // Without wrapping, the caret just moves by lines. With wrapping, it keeps its x within
        // the segment and hit-tests that x on the target row, which may belong to another logical
        // line. It stays put at the first or last row.
        val layout = ensureWrapLayout()
        if (layout == null) {
            getModel().caret().offsetBy(direction, 0)
            return
        }
        val metrics = getLineMetrics(getModel().caret().line())
        val lineMetrics = metrics.wrapPoints(getTextAreaWidth())
        val offsetOnLine = layout.offsetOf(getModel().caret().line())
        val currentRow = offsetOnLine + lineMetrics.lineIndexOf(getModel().caret().column())
        val x = metrics.offsetOfLine(
            lineMetrics,
            getModel().caret().column()
        )
        // The target row is clamped to the document's rows; when clamping lands back on the
        // current row, nothing moves.
        val targetRow = (currentRow + direction).coerceIn(0, layout.totalRows() - 1)
        if (targetRow == currentRow) return

        val lineStarts = layout.lineAt(targetRow)
        val targetMetrics = getLineMetrics(lineStarts)
        val line = targetMetrics.wrapPoints(getTextAreaWidth())
        val rowIndex = targetRow - layout.offsetOf(lineStarts)
        val charIndex = targetMetrics.hitTestLine(line, rowIndex, x, true)
        getModel().caret().setPosition(lineStarts, charIndex)
    }

    /**
     * Scrolls by one line, never more, when the caret row comes within 3 rows of the top or bottom
     * edge. Horizontal steps use the font size as their width; wrap mode skips horizontal
     * scrolling.
     */
    fun scrollToCaret() {
        val charWidth = getEditor().fontProperty().value!!.size
        val lineheightGuess = charWidth
        val cursor = getModel().caret()
        getModel().clampPosition(cursor)
        val currentRow = caretRow
        if (currentRow < topRow + 3) {
            flow.scrollVerticalBy(-getEditor().lineHeight())
        } else if (currentRow > topRow + visibleLineCount - 3) {
            flow.scrollVerticalBy(getEditor().lineHeight())
        }
        if (getEditor().isWrapText()) return
        val visiblePastWidth = getLayoutForLine(getModel().caret().line()).offsetOf(
            getModel().caret().column()
        )
        val scrollLeft = flow.getHorizontalValue()
        val width = flow.getWidth()
        if (visiblePastWidth - scrollLeft > width - 20) {
            flow.scrollHorizontalBy(lineheightGuess)
        } else if (visiblePastWidth - scrollLeft < 20) {
            // Takes the smaller of the two candidates, so the step moves at least one font size
            // left of the current scroll and at least one font size before the caret.
            val targetX = kotlin.math.min(
                visiblePastWidth - lineheightGuess,
                scrollLeft - lineheightGuess
            )
            flow.scrollHorizontalBy(targetX - scrollLeft)
        }
    }

    /**
     * Scrolls the viewport to keep the caret visible.
     */
    fun updateScrollPosition() {
        // Unlike scrollToCaret, this jumps. The caret row is placed five rows below the top: row
        // 50 at line height 20 sets the scroll value to 900.
        val charWidth = getEditor().fontProperty().value!!.size

        var currentRow = caretRow
        if (currentRow < topRow + 3 || currentRow > topRow + this.visibleLineCount - 3) {
            flow.setVerticalValue((currentRow - 5) * getEditor().lineHeight())
        }

        if (!getEditor().isWrapText()) {
            val totalPixelLeft = getLayoutForLine(getModel().caret().line()).offsetOf(getModel().caret().column())
            var cursorTextX = flow.getHorizontalValue()
            val areaWidth = flow.getWidth()
            // Past the right edge, the caret is placed 120 pixels short of it: with x 1000 and
            // width 600, the scroll becomes 520 and the caret sits at 480.
            if (totalPixelLeft - cursorTextX > areaWidth - 20) {
                flow.setHorizontalValue(totalPixelLeft - areaWidth + 120)
            } else if (totalPixelLeft - cursorTextX < 20) {
                flow.setHorizontalValue(kotlin.math.min(totalPixelLeft - charWidth, cursorTextX - charWidth))
            }
        }
        requestRedraw()
        setCaretVisible()
    }

    /**
     * Converts viewport coordinates into a document position respecting wrapping and horizontal scrolling.
     */
    private fun positionAtPoint(x: Double, y: Double, position: TextPosition, fuzzy: Boolean) {
        // The row comes from the scroll value plus y, divided by the line height. Without wrapping
        // it is a line number coerced into the document, so the out-of-range branch below is only
        // reached when the document has no lines.
        val line = ((flow.getVerticalValue() + y) / getEditor().lineHeight()).toInt()
            .coerceIn(0, kotlin.math.max(0, getModel().lastLineIndex()))

        val layout = ensureWrapLayout()
        if (layout != null) {
            val row = ((flow.getVerticalValue() + y) / getEditor().lineHeight()).toInt()
                .coerceIn(0, kotlin.math.max(0, layout.totalRows() - 1))
            val lineStarts = layout.lineAt(row)
            position.line = lineStarts
            getModel().clampPosition(position)
            val metrics = getLineMetrics(lineStarts)
            val rowStarts = metrics.wrapPoints(getTextAreaWidth())
            val localRow = row - layout.offsetOf(lineStarts)
            // 5 is the text's left margin. The horizontal scroll is not added here, as wrap mode
            // keeps it at 0.
            position.column = metrics.hitTestLine(rowStarts, localRow, x - 5, fuzzy)
            return
        }

        position.line = line
        if (line < 0 || line >= getModel().lines().size) {
            position.column = 32
            return
        }

        getModel().clampPosition(position)
        // Adds the rounded horizontal scroll and removes the 5-pixel margin before hit-testing the
        // line.
        position.column = getLayoutForLine(line).indexAt(x + getHorizontalOffset() - 5, fuzzy)
    }

    /**
     * Fills the viewport with the background and draws the given text in its center.
     */
    fun drawPlaceholder(text: String) {
        // Returns without painting when the viewport has no graphics context.
        val context = flow.viewport.graphicsContext ?: return
        context.fontSmoothingType = FontSmoothingType.LCD
        context.fill = getEditor().backgroundColor().value
        context.fillRect(0.0, 0.0, flow.getWidth(), flow.getHeight())
        context.fill = getEditor().hintTextColor().value
        context.fillText(text, (flow.getWidth() + 1) / 2, (flow.getHeight() + 1) / 2)
    }

    /**
     * Sizes the gutter for the number of digits of the line count.
     */
    private fun updateGutterWidth() {
        // Caps the digits at 3, as log10 of the line count plus one, truncated. With 250 lines,
        // font size 14 and a padding of 6, the width is 8 + 3 × 14 + 6 = 56. The layout is only
        // requested when the width changes.
        val m = gutter ?: return
        val digits = min(3.0, (log10(lineCount.toDouble()) + 1).toInt().toDouble()).toInt()
        val width = 8 + digits * getEditor().fontProperty().value!!.size + getEditor().gutterPadding()
        if (lastGutterWidth != width) {
            m.prefWidth = width
            flow.requestLayout()
            lastGutterWidth = width
        }
    }

    /**
     * Drawn only when the document is empty and a hint is set, at x 12 with its baseline one line
     * down.
     */
    private fun drawHint(context: GraphicsContext) {
        val hint = hintText
        if (getModel().isEmpty() && hint != null) {
            context.font = getEditor().fontProperty().value
            context.fill = getEditor().hintTextColor().value
            context.stroke = getEditor().hintTextColor().value
            context.fillText(hint, 12.0, getEditor().lineHeight())
        }
    }

    /**
     * Shows the highlight rectangle over the canvas and starts its animation.
     */
    fun flashHighlight() {
        // Adds the rectangle to the canvas pane the first time, and brings it to the front each
        // time so it stays above later children.
        val pane = flow.viewport
        if (highlightRect.parent !== pane) {
            pane.children.add(highlightRect)
        }
        highlightRect.toFront()
        highlightRect.stroke = getEditor().flashColor().value
        updateHighlightRect(0.0)
        highlightRect.isVisible = true
        caretBlink.playFromStart()
    }

    /**
     * Sizes the rectangle for a progress value from the pane's current size.
     */
    private fun updateHighlightRect(progress: Double) {
        val pane = flow.viewport
        val bounds = highlightRectBounds(progress, pane.getWidth(), pane.getHeight())
        highlightRect.x = bounds.minX
        highlightRect.y = bounds.minY
        highlightRect.width = bounds.width
        highlightRect.height = bounds.height
    }

    fun getCaretX(): Double = caretX

    fun getCaretY(): Double = caretY

    /** Baseline y of the caret's row in the canvas, as the last repaint placed it. */
    fun caretLineTop(): Double = caretY

    /** The node the text is painted in. */
    fun host(): CanvasHost = flow.viewport

    /**
     * Repaints the glyph under the caret and, while the caret blinks on, the caret line.
     */
    @Synchronized
    private fun paintCaret() {
        // Shares the skin's monitor with requestRedraw. It returns while the caret has no recorded
        // cell, which covers the -1 set at the start of each repaint.
        val context = flow.viewport.graphicsContext ?: return
        if (caretX <= 0 || caretY <= 0) return

        val fontSize = getEditor().fontProperty().value!!.size
        // Repainting the cell first erases the previous caret line, so an off-phase blink leaves
        // only the glyph behind.
        paintGlyph(
            context, caretX, caretY, caretCodePoint, caretRefX - 0.5, fontSize,
            getEditor().lineHeight(), caretToken, caretHighlighted, caretMarker,
            caretColor, false, false, null
        )

        if (caretVisible) {
            context.stroke = getEditor().caretColor().value
            context.lineWidth = 1.4
            context.lineCap = javafx.scene.shape.StrokeLineCap.ROUND
            // The row's top is the baseline minus the font size minus 2. The line starts 0.7 below
            // that and is 1.4 shorter than the line height, so it sits inside the row: at baseline
            // 40 and font 14 it starts at 24.7.
            val xBase = caretX + 0.5
            context.strokeLine(
                xBase + 1, caretY - fontSize - 2.0 + 0.7, xBase + 1,
                caretY - fontSize - 2.0 + 0.7 + getEditor().lineHeight() - 1.4
            )
        }
    }

    /**
     * Repaints the full viewport: text, hint, carets and gutter.
     */
    private fun fullRepaint() {
        // Clears the canvas and paints row after row, starting at the top visible line, until a
        // row falls below the viewport. Then it draws the hint, the caret and the extra carets,
        // widens the content, and redraws the gutter.
        val charWidth = getEditor().fontProperty().value!!.size
        val rowHeight = getEditor().lineHeight()
        val startRow = clampedTopLine
        val firstPosition = TextPosition()
        // The caret position is reset before painting, so it stays unset unless a painted row
        // records it.
        this.caretX = -1.0
        this.caretY = -1.0

        val context = flow.viewport.graphicsContext ?: return
        // Syncs the document's text before any line is read for painting.
        syncSourceText()

        context.fontSmoothingType = FontSmoothingType.LCD
        context.fill = getEditor().backgroundColor().value
        context.fillRect(0.0, 0.0, flow.getWidth(), flow.getHeight())

        // The occurrence word is only looked up while findState is active and nothing is selected.
        // startAt then positions the scanner at the first line to be painted.
        if (findState.isActive()) {
            searchPattern = if (!getModel().hasSelection()) {
                findState.wordAt(getModel(), getModel().caret())
                    ?.let { Pattern.compile(Pattern.quote(it)) }
            } else {
                null
            }
            findState.startAt(getModel(), startRow)
        }

        var currentRowDelta = 0.0
        var currentLine = startRow

        caretX = -1.0
        caretY = -1.0
        // The editor's find pattern; paintRow and paintSimpleRow apply it only while a top panel
        // is set.
        val topBarPattern = getEditor().findPattern()
        val findMatcher = IndexedValue2()

        val layout = ensureWrapLayout()
        val wrapWidth = if (layout != null) getTextAreaWidth() else 0.0
        var currentRow = lineToRowOf(startRow)
        var rowStarts: LineStarts?

        while (currentLine < getModel().lines().size) {
            // Stops once a row's top lies at or below the viewport bottom. For row 30, line height
            // 20, scroll 200 and height 400, 600 − 200 ≥ 400, so painting stops.
            if (currentRow * rowHeight - flow.getVerticalValue() >= flow.getHeight()) break
            // Wrap points are taken from the same line text and width that ensureWrapLayout used,
            // so the row count added below matches the index.
            rowStarts = if (layout != null) {
                createLineMetrics(getModel().lines()[currentLine]).wrapPoints(wrapWidth)
            } else {
                null
            }

            currentRowDelta = kotlin.math.max(
                currentRowDelta,
                paintRow(
                    currentLine,
                    currentRow,
                    rowStarts,
                    context,
                    charWidth,
                    rowHeight,
                    topBarPattern,
                    firstPosition,
                    findMatcher
                )
            )
            currentRow += (if (rowStarts != null) rowStarts.lineCount() else 1)
            currentLine++
        }

        drawHint(context)
        paintCaret()
        paintMatchBraces(context, charWidth, rowHeight)

        // Only without wrapping does the widest painted row, plus 30, raise the scrollable width;
        // the horizontal bar is updated only when it grows.
        if (layout == null) {
            contentWidth = kotlin.math.max(contentWidth, currentRowDelta + 30)
            if (flow.getContentWidth() < contentWidth) {
                flow.setContentOffset(contentWidth)
                flow.updateHorizontalBar()
            }
        }

        gutter?.redraw()
        // Resizes the gutter after it redraws, and only when a gutter exists.
        gutter?.let { updateGutterWidth() }
    }

    /**
     * Computes horizontal scroll offset in pixels.
     */
    private fun getHorizontalOffset() = flow.getHorizontalValue().roundToInt().toDouble()

    /**
     * Paints one logical line, including all of its wrapped rows.
     */
    private fun paintRow(
        lineIndex: Int,
        rowPaint: Int,
        wrapLayout: LineStarts?,
        context: GraphicsContext,
        fontSize: Double,
        lineHeight: Double,
        pattern: Pattern?,
        position: TextPosition,
        findMatch: IndexedValue2
    ): Double {
        // Returns the x where the row's text ends. The variable named lineWidth is the baseline y,
        // (row + 1) × line height − scroll; row 3 at line height 20 and scroll 30 gives 50.
        position.line = lineIndex
        var lineWidth = (rowPaint + 1) * lineHeight - flow.getVerticalValue()

        // The current-line shading applies when the editor is focused, or when it is multi-line
        // and current-line highlighting is on.
        val isCaretLine = position.line() == getModel().caret().line() &&
            (getEditor().isFocused() || (!getEditor().isSingleLine() && getEditor().isHighlightCurrentLine()))
        // charWidth is the running x for the next glyph. It starts at the 5-pixel left margin and
        // goes back to it on each wrapped row.
        var charWidth = 5.0
        position.column = 0
        val lineText = getModel().lines()[position.line()]
        val measure = createLineMetrics(lineText)
        val lastLine = lineText.length

        val diffColor1 = getModel().isMarked(position.line())
        val diffColor2 = getModel().isErrorLine(position.line())
        val richColors = getModel().getMarks(position.line())
        val lineMark = getMarkAt(position.line())
        val lineMarkType = lineMark?.kind()
        val lineMarkColor = getLineMarkColor(position.line())
        val highlightColor = resolveDiffColor(lineMarkType, lineMarkColor)

        // Lines that the document lays out as a whole are drawn by paintSimpleRow in one pass, and
        // none of the per-glyph logic below applies to them.
        if (isRichLine(lineIndex)) {
            return paintSimpleRow(context, lineText, lineIndex, lineWidth, lineHeight, fontSize, isCaretLine, lineMarkColor, highlightColor, richColors, pattern)
        }

        var matcher: Matcher? = null
        var matcher2: Matcher? = null
        var matchStart = -1
        var matchEnd = -1
        var matchStart2 = -1
        var matchEnd2 = -1

        // The editor's find pattern is matched only while a top panel is set. Only its first match
        // is found here; nextMatchBounds steps through the rest.
        if (pattern != null && flow.getTop() != null) {
            matcher = pattern.matcher(lineText)
            if (matcher.find()) {
                matchStart = matcher.start()
                matchEnd = matcher.end()
            }
        }

        val nextDiffLine = searchPattern
        // The occurrence shading is skipped on lines of 3000 characters or more.
        if (nextDiffLine != null && lastLine < 3000) {
            matcher2 = nextDiffLine.matcher(lineText)
            if (matcher2.find()) {
                matchStart2 = matcher2.start()
                matchEnd2 = matcher2.end()
            }
        }

        var offset = 0
        var column = 0
        var lastdrawn = 1

        while (offset < lastLine) {
            // a new wrapped row starts at this offset
            if (wrapLayout != null && lastdrawn < wrapLayout.lineCount() &&
                (offset == wrapLayout.lineStarts[lastdrawn])
            ) {
                fillRowRect(context, charWidth, lineWidth, fontSize, lineHeight,
                    if (isCaretLine) getEditor().currentLineColor().value else lineMarkColor)
                charWidth = 5.0
                lineWidth += lineHeight
                lastdrawn++
            }

            val charCode = lineText.codePointAt(offset)
            val charSize = Character.charCount(charCode)
            // offset moves past the code point first, so it is the exclusive end of the current
            // character. The match tests below use start + 1 ≤ offset ≤ end: a match 4..7 covers
            // offsets 5, 6 and 7.
            offset += charSize

            val inSelection = getModel().isSelected(position)
            val marker = getModel().getSeverityAt(position.line(), offset)
            val glyphWidth = measure.charWidth(charCode, column)

            // A tab advances the visual column to its tab stop. Other characters advance it by
            // their UTF-16 length. position.column counts one per code point.
            column += if (9 == charCode) {
                measure.tabStop(column)
            } else {
                charSize
            }

            // Takes one token per code point while scanning, unless the line is 3000 characters or
            // longer.
            if (findState.isActive() && lastLine < 3000) {
                findMatch.value = findState.nextToken()
                if (findMatch.value != null && findMatch.index != findMatch.value!!.start) {
                    findMatch.index = findMatch.value!!.start
                }
            }

            // In wrap mode a glyph is drawn when its row overlaps the viewport vertically.
            // Otherwise it is drawn when its x lies within the scrolled horizontal window, so a
            // glyph straddling the left edge is skipped.
            val shouldPaint = if (wrapLayout != null) {
                lineWidth + lineHeight > 0 && lineWidth - fontSize - 2 < flow.getHeight()
            } else {
                charWidth >= getHorizontalOffset() && charWidth - getHorizontalOffset() < flow.getWidth()
            }

            if (shouldPaint) {
                // The background order is selection, find match, mark span, current line, line
                // mark, then word occurrence. The first that applies wins, and the plain
                // background is used when none do.
                val spanColor = resolveSpanColor(richColors, offset, highlightColor)
                var fg = getEditor().backgroundColor().value

                if (inSelection) {
                    fg = getEditor().selectionColor().value
                } else if (matchStart + 1 <= offset && offset <= matchEnd) {
                    fg = getEditor().searchMatchColor().value
                } else if (spanColor != null) {
                    fg = spanColor
                } else if (isCaretLine) {
                    fg = getEditor().currentLineColor().value
                } else if (lineMarkColor != null) {
                    fg = lineMarkColor
                } else if (matchStart2 + 1 <= offset && offset <= matchEnd2) {
                    fg = getEditor().selectionOccurrenceColor().value
                }

                paintGlyph(
                    context,
                    charWidth - getHorizontalOffset(),
                    lineWidth,
                    charCode,
                    glyphWidth + 0.5,
                    fontSize,
                    lineHeight,
                    resolveOccurrenceColorOf(findMatch.value, lineText, findState.offset() - position.column()),
                    inSelection,
                    marker,
                    fg,
                    diffColor1,
                    diffColor2,
                    resolveOccurrenceColor(richColors, position.line(), offset)
                )

                // Records the glyph under the caret so paintCaret can redraw just that cell later.
                if (isCaretLine && position.column() == getModel().caret().column()) {
                    caretX = charWidth - getHorizontalOffset()
                    caretY = lineWidth
                    caretRefX = glyphWidth
                    caretCodePoint = charCode
                    caretToken = findMatch.value?.type
                    caretColor = fg
                    caretMarker = marker
                    caretHighlighted = inSelection
                }
            }

            // Advances x by the glyph's width whether or not it was drawn, so off-screen glyphs
            // still move later ones into place.
            charWidth += glyphWidth
            position.column = position.column() + 1

            if (findState.isActive()) {
                findState.advance()
                // Stores the scan state when the offset reaches the line's length minus one.
                if (offset == lineText.length - 1) {
                    getModel().setLineState(position.line(), findState.state())
                }
            }

            // Moves each matcher on once the cursor has passed its current match.
            val iterations = nextMatchBounds(matcher, matchStart, matchEnd, position.column())
            matchStart = iterations.first
            matchEnd = iterations.second

            val iterations2 = nextMatchBounds(matcher2, matchStart2, matchEnd2, position.column())
            matchStart2 = iterations2.first
            matchEnd2 = iterations2.second
        }

        // One more step after the last character, as scanRowForFind also ends with one.
        findState.advance()

        val findTerminator = if (isCaretLine) getEditor().currentLineColor().value else lineMarkColor
        // Shades from the end of the text to the right edge with the current-line or line-mark
        // color.
        fillRowRect(context, charWidth, lineWidth, fontSize, lineHeight, findTerminator)

        if (showWhitespace) {
            paintGlyph(
                context, charWidth - getHorizontalOffset(), lineWidth, 10,
                getCharWidth(32) + 0.5, fontSize, lineHeight, null,
                false, null, findTerminator ?: getEditor().backgroundColor().value,
                false, false, null
            )
        }

        // A severity reported just past the line's end is drawn as a squiggled space after the
        // text.
        val lineEscape = getModel().getSeverityAt(position.line(), offset + 1)
        if (lineEscape != null) {
            paintGlyph(
                context, charWidth - getHorizontalOffset(), lineWidth, 32,
                getCharWidth(32) + 0.5, fontSize, lineHeight, findMatch.value?.type,
                false, lineEscape, null,
                diffColor1, diffColor2, null
            )
        }
        // A caret after the last character is recorded as a newline cell one space wide, painted
        // in the current-line color.
        if (isCaretLine && position.column() == getModel().caret().column()) {
            caretX = charWidth - getHorizontalOffset()
            caretY = lineWidth
            caretCodePoint = 10
            caretRefX = getCharWidth(32)
            caretColor = getEditor().currentLineColor().value
            caretMarker = null
            caretHighlighted = false
            caretToken = null
        }
        return charWidth
    }

    /**
     * Strokes a caret line at each extra caret, using the same row and x mapping as the main
     * caret. Cursors more than a line outside the viewport are skipped, and nothing is drawn
     * unless the editor is focused and has extra cursors.
     */
    private fun paintMatchBraces(context: GraphicsContext, fontSize: Double, lineHeight: Double) {
        if (!getModel().hasMultiCursors() || !getEditor().isFocused) return

        val layout = ensureWrapLayout()
        for (match in getModel().multiCursors) {
            val rawLine = match.first.line()
            val rowNumber: Int
            val x0: Double
            if (layout != null) {
                val metrics = getLineMetrics(rawLine)
                val rowStarts = metrics.wrapPoints(getTextAreaWidth())
                rowNumber = layout.offsetOf(rawLine) + rowStarts.lineIndexOf(match.first.column())
                x0 = metrics.offsetOfLine(rowStarts, match.first.column())
            } else {
                rowNumber = rawLine
                x0 = getLayoutForLine(rawLine).offsetOf(match.first.column())
            }

            val rowTop = (rowNumber + 1) * lineHeight - flow.getVerticalValue()
            if (rowTop < -lineHeight || rowTop > flow.getHeight() + lineHeight) continue
            val xStart = 5 + x0 - getHorizontalOffset()
            context.stroke = getEditor().caretColor().value
            context.lineWidth = 1.4
            context.lineCap = javafx.scene.shape.StrokeLineCap.ROUND
            val yBase = rowTop - fontSize - 2.0 + 0.7
            context.strokeLine(
                xStart, yBase, xStart,
                yBase + lineHeight - 1.4
            )
        }
    }

    /**
     * Paints the whole line with one fillText at x 5 − scroll, after drawing the row shade, the
     * selection, the find matches and the marks as span rectangles. It strokes the caret directly
     * when this line holds it and the editor is focused. It returns 5 plus the laid-out width.
     */
    private fun paintSimpleRow(
        context: GraphicsContext,
        lineText: String,
        lineIndex: Int,
        y: Double,
        lineHeight: Double,
        fontSize: Double,
        isCaretLine: Boolean,
        lineMarkColor: Color?,
        highlightColor: Color?,
        richColors: List<MarkRange>?,
        findPattern: Pattern?
    ): Double {
        val layout = TextLayout(lineText, textRenderer)
        val hOffset = getHorizontalOffset()

        val rowColor = if (isCaretLine) getEditor().currentLineColor().value else lineMarkColor

        if (rowColor != null) {
            context.fill = rowColor
            context.fillRect(0.0, y - fontSize - 2.0, flow.getWidth(), lineHeight)
        }

        if (getModel().hasSelection()) {
            val selStart = getModel().selection().min
            val selEnd = getModel().selection().max
            if (selStart.line() <= lineIndex && selEnd.line() >= lineIndex) {
                val startCol = if (selStart.line() < lineIndex) 0 else selStart.column()
                val endCol = if (selEnd.line() > lineIndex) lineText.length else selEnd.column()
                val selSpans = layout.spans(startCol, endCol)
                fillSpans(context, selSpans, y, fontSize, lineHeight, hOffset, getEditor().selectionColor().value)
            }
        }

        if (findPattern != null && flow.getTop() != null) {
            val matcher = findPattern.matcher(lineText)
            while (matcher.find()) {
                val spans = layout.spans(matcher.start(), matcher.end())
                fillSpans(context, spans, y, fontSize, lineHeight, hOffset, getEditor().searchMatchColor().value)
            }
        }

        if (richColors != null) {
            for (mark in richColors) {
                if (mark.isLineMark()) continue
                // Mark ends are clamped to the line length, so marks that run past the text stay
                // inside the layout.
                val start = min(mark.start, lineText.length)
                val end = min(mark.end, lineText.length)
                val spans = layout.spans(start, end)
                // Interactive marks are underlined; other marks are filled behind the text.
                if (mark.kind().interactive) {
                    strokeSpans(context, spans, y, fontSize, lineHeight, hOffset, colorForKind(mark.kind()))
                } else {
                    fillSpans(context, spans, y, fontSize, lineHeight, hOffset, resolveMarkColor(mark, highlightColor))
                }
            }
        }

        context.font = getEditor().fontProperty().value
        val textColor = getEditor().textColor().value
        context.fill = textColor
        context.fillText(lineText, 5 - hOffset, y)

        // Keeps findState stepping in line with the lines drawn glyph by glyph.
        scanRowForFind(lineText, lineIndex)

        if (lineIndex == getModel().caret().line() && getEditor().isFocused) {
            val location = layout.offsetOf(getModel().caret().column())
            val xPos = 5 + location - hOffset
            context.stroke = getEditor().caretColor().value
            context.lineWidth = 1.4
            context.lineCap = javafx.scene.shape.StrokeLineCap.ROUND
            val yTop = y - fontSize - 2.0 + 0.7
            context.strokeLine(xPos, yTop, xPos, yTop + lineHeight - 1.4)
        }

        return 5 + layout.getPosition()
    }

    private fun fillSpans(
        context: GraphicsContext,
        spans: List<Span2>,
        y: Double,
        fontSize: Double,
        lineHeight: Double,
        scrollOffset: Double,
        color: Color?
    ) {
        if (color == null) return
        context.fill = color
        for (span in spans) {
            context.fillRect(5 + span.startX() - scrollOffset, y - fontSize - 2.0, span.endX() - span.startX(), lineHeight)
        }
    }

    private fun strokeSpans(
        context: GraphicsContext,
        spans: List<Span2>,
        y: Double,
        fontSize: Double,
        lineHeight: Double,
        scrollOffset: Double,
        color: Color?
    ) {
        if (color == null) return
        context.stroke = color
        context.lineWidth = 1.0
        // The underline sits 2 pixels above the row's bottom: with baseline 40, font 14 and line
        // height 20, the row spans 24 to 44 and the line is at 42.
        val yPos = y + -2.0 - fontSize + lineHeight - 2.0
        for (span in spans) {
            context.strokeLine(5 + span.startX() - scrollOffset, yPos, 5 + span.endX() - scrollOffset, yPos)
        }
    }

    /**
     * Steps findState once per code point without drawing anything, then once more for the line
     * end. The scan state is stored only for lines shorter than 3000.
     */
    private fun scanRowForFind(text: String, lineIndex: Int) {
        if (!findState.isActive()) return
        var i = 0
        while (i < text.length) {
            val charCode = text.codePointAt(i)
            findState.advance()
            i += Character.charCount(charCode)
        }
        if (text.length < 3000) {
            findState.nextToken()
            getModel().setLineState(lineIndex, findState.state())
        }
        findState.advance()
    }

    private fun fillRowRect(
        context: GraphicsContext,
        x: Double,
        y: Double,
        fontSize: Double,
        lineHeight: Double,
        color: Color?
    ) {
        // Shades from x to the right edge of the viewport: width − (x − scroll).
        if (color != null) {
            context.fill = color
            context.fillRect(x - getHorizontalOffset(), y - fontSize - 2.0, flow.getWidth() - x + getHorizontalOffset(), lineHeight)
        }
    }

    /**
     * Moves find matcher to the next match if the current one is consumed.
     */
    fun nextMatchBounds(matcher: Matcher?, matchStart: Int, matchEnd: Int, cursor: Int): Pair<Int, Int> =
        if (matcher == null) {
            // A new match is searched only once the current one ended before the cursor. For a
            // match 2..4 at cursor 5, find() runs and returns the next match, or (-1, -1) when
            // none is left.
            Pair(matchStart, matchEnd)
        } else {
            (if (matchStart > -1 && matchEnd < cursor) matcher else null)
                ?.let { if (it.find()) Pair(it.start(), it.end()) else Pair(-1, -1) }
                ?: Pair(matchStart, matchEnd)
        }

    /**
     * Paints a single glyph + background + marker + diff/occurrence underlines.
     */
    private fun paintGlyph(
        context: GraphicsContext,
        x: Double,
        y: Double,
        text: Int,
        width: Double,
        fontSize: Double,
        lineHeight: Double,
        token: TokenType2?,
        inSelection: Boolean,
        marker: MessageLevel?,
        color: Color?,
        diffColor1: Boolean,
        diffColor2: Boolean,
        diffColor3: Color?
    ) {
        // Draws in this order: background, severity squiggle, whitespace or replacement mark, then
        // the glyph with its font and color, then the occurrence underline. y is shadowed so the
        // underline step can move it.
        var y = y
        if (color != null) {
            context.fill = color
            context.fillRect(x + 0.5, y - fontSize - 2.0, width, lineHeight)
        }

        if (marker != null) {
            context.stroke = markerColor(marker, inSelection)
            context.lineWidth = 1.0
            // Alternating 2-pixel segments make a zigzag across the cell: width 8 gives four
            // segments.
            var up = true
            run {
                var i = 0.0
                while (i < width) {
                    context.strokeLine(
                        x + i, y + -1.0 - fontSize + lineHeight + (if (up) -2.0 else 0.0) - 2.0,
                        x + i + 2.0, y + -1.0 - fontSize + lineHeight + (if (up) 0.0 else -2.0) - 2.0
                    )
                    up = !up
                    i += 2.0
                }
            }
        }

        // Space, tab and newline draw a visible mark only when whitespace is shown and the cell is
        // not selected.
        if (32 == text || 9 == text || 10 == text) {
            if (showWhitespace && !inSelection) {
                context.fill = getEditor().whitespaceColor().value
                when (text) {
                    9 -> context.fillText("»", x, y)
                    10 -> context.fillText("¶", x, y)
                    32 -> context.fillText("·", x, y)
                }
            }
        } else if (isControlChar(text)) {
            context.fill = getEditor().invalidCharColor().value
            context.fillText("\uFFFD", x, y)
        }

        context.font = getEditor().fontProperty().value
        // Line marks come before the token type, and the bold font is applied for them. Selected
        // text uses the selected-text color only when useSelectedTextColor is on.
        val textColor = (if (!inSelection || !getEditor().useSelectedTextColor().value!!) {
            if (diffColor1) {
                context.font = boldFont
                getEditor().highlightedLineTextColor().value
            } else if (diffColor2) {
                context.font = boldFont
                getEditor().errorTextColor().value
            } else if (token == null) {
                getEditor().textColor().value
            } else {
                when (token) {
                    TokenType2.KEYWORD, TokenType2.KEYWORD2 -> {
                        context.font = if (getEditor().boldKeywords().value!!) boldFont else getEditor().fontProperty().value
                        getEditor().keywordColor().value
                    }
                    TokenType2.COMMENT -> {
                        context.font = italicFont
                        getEditor().commentColor().value
                    }
                    TokenType2.COMMENT2 -> {
                        context.font = italicFont
                        getEditor().comment2Color().value
                    }
                    TokenType2.STRING -> getEditor().stringColor().value
                    TokenType2.STRING2 -> getEditor().string2Color().value
                    TokenType2.TYPE, TokenType2.TYPE2, TokenType2.TYPE3 -> getEditor().typeColor().value
                    TokenType2.REGEX, TokenType2.REGEX2 -> getEditor().regexColor().value
                    TokenType2.NUMBER -> getEditor().numberColor().value
                    TokenType2.DELIMITER -> getEditor().delimiterColor().value
                    TokenType2.IDENTIFIER -> getEditor().identifierColor().value
                    TokenType2.VARIABLE -> getEditor().variableColor().value
                    TokenType2.TEMPLATE -> getEditor().templateColor().value
                    else -> getEditor().textColor().value
                }
            } as Color
        } else {
            getEditor().selectedTextColor().value
        })
            .let {
                // A severity marker overrides any color chosen above and makes the glyph bold.
                if (marker != null) {
                    context.font = boldFont
                    markerColor(marker, inSelection)
                } else it
            }
        context.fill = textColor
        context.fillText(Character.toString(text), x, y)

        // The underline is drawn only when no severity squiggle is already in that spot.
        if (diffColor3 != null && marker == null) {
            context.stroke = diffColor3
            context.lineWidth = 1.0
            y = y + -2.0 - fontSize + lineHeight - 2.0
            context.strokeLine(x, y, x + width, y)
        }
    }

    /**
     * An error inside the selection takes its own color, so it stays visible on the selection
     * background.
     */
    private fun markerColor(level: MessageLevel, selected: Boolean): Color {
        return when (level) {
            MessageLevel.WARNING -> (getEditor().warningColor()).value
            MessageLevel.ERROR -> if (selected) (getEditor().selectedErrorColor()).value else (getEditor().errorTextColor()).value
        }
    }

    /**
     * Notifies the document when its text or version changed since the last repaint.
     */
    private fun syncSourceText() {
        // onTextChanged fires only when the text or the change count differs from what the last
        // repaint saw.
        val text = getModel().text
        if (text == lastText && getModel().changeCount.toLong() == lastVersion) return
        lastText = text
        lastVersion = getModel().changeCount.toLong()

        getModel().onTextChanged(text)
    }

    /**
     * Returns the color of the first non-line, non-interactive mark that contains the offset.
     */
    private fun resolveSpanColor(list: List<MarkRange>?, end: Int, highlightColor: Color?): Color? {
        list ?: return null
        for (mark in list) {
            if (mark.isLineMark() || mark.kind().interactive) continue
            if (mark.contains(end)) {
                return resolveMarkColor(mark, highlightColor)
            }
        }
        return null
    }

    /**
     * Word-level diff marks use the line's diff color when there is one.
     */
    private fun resolveMarkColor(mark: MarkRange, highlightColor: Color?) = if (
        mark.kind() == HighlightType.DIFF_WORD && highlightColor != null
    ) {
        highlightColor
    } else {
        colorForKind(mark.kind())
    }

    /**
     * For added, removed or changed lines that have a line color, it returns that color adjusted
     * for contrast. Otherwise it uses the word-diff color.
     */
    private fun resolveDiffColor(text: HighlightType?, lineMarkColor: Color?): Color? {
        return if (text != null && (
            text == HighlightType.DIFF_ADDED ||
                text == HighlightType.DIFF_REMOVED ||
                text == HighlightType.DIFF_CHANGED
            ) && lineMarkColor != null
        ) ThemeColors.adjustForContrast(lineMarkColor) else (getEditor().diffWordColor()).value
    }

    /**
     * An interactive mark covering the offset wins. After that, a document highlight yields the
     * identifier color.
     */
    private fun resolveOccurrenceColor(list: List<MarkRange>?, row: Int, start: Int): Color? {
        if (list != null) {
            for (mark in list) {
                if (mark.kind().interactive && mark.contains(start)) {
                    return colorForKind(mark.kind())
                }
            }
        }
        return if (getModel().isHighlighted(row, start)) {
            (getEditor().identifierColor()).value
        } else {
            null
        }
    }

    /**
     * Identifiers whose lowercase text is in extraKeywords are drawn as keywords. The caller
     * passes findState.offset() minus the column as the line's start in the scanner's offsets:
     * offset 120 at column 20 gives 100, so a token at 104 of length 3 reads characters 4 to 7.
     */
    private fun resolveOccurrenceColorOf(matchedColor: IndexedPayload?, text: String, expectedStart: Int): TokenType2? {
        val type = matchedColor?.type ?: return null
        if (type != TokenType2.IDENTIFIER) return type
        val set = getEditor().extraKeywords() ?: return type
        val relativeStart = matchedColor.start - expectedStart
        val end = relativeStart + matchedColor.length
        // Tokens reaching outside this line keep their type instead of being sliced.
        if (relativeStart < 0 || end > text.length) return type
        val key = text.substring(relativeStart, end).lowercase()
        return if (set.contains(key)) {
            TokenType2.KEYWORD
        } else {
            type
        }
    }

    fun getLineMarkColor(row: Int): Color? {
        val mark = getMarkAt(row) ?: return null
        return colorForKind(mark.kind())
    }

    /**
     * Takes the first mark that spans the line and is not interactive.
     */
    fun getMarkAt(row: Int): MarkRange? = getModel().getMarks(row)
        ?.firstOrNull { it.isLineMark() && !it.kind().interactive }

    private fun colorForKind(textStyle: HighlightType): Color {
        return when (textStyle) {
            HighlightType.OCCURRENCE -> getEditor().occurrenceColor().value
            HighlightType.DIFF_ADDED -> getEditor().diffAddedColor().value
            HighlightType.DIFF_REMOVED -> getEditor().diffRemovedColor().value
            HighlightType.DIFF_CHANGED -> getEditor().diffChangedColor().value
            HighlightType.DIFF_WORD -> getEditor().diffWordColor().value
            HighlightType.DIFF_CONFLICT -> getEditor().diffConflictColor().value
            HighlightType.IME_COMPOSITION -> getEditor().imeCompositionColor().value
            HighlightType.SUB_QUERY -> getEditor().subQueryColor().value
        }
    }

    /**
     * Restarts the caret blink cycle with the given visibility and repaints the caret.
     */
    fun setCaretVisible(visible: Boolean = true) {
        // Restarting the blink clock keeps the caret steady right after a move.
        lastBlinkTime = System.nanoTime()
        caretVisible = visible
        paintCaret()
    }

    /**
     * Measures character width from cache or falls back to [javafx.scene.text.Text] measurement.
     */
    fun getCharWidth(ch: Int): Double {
        // Code points 0 to 255 use the array, others the map. Each is measured once per font,
        // until refreshFonts clears the caches.
        if (ch in 0..255) {
            val w = charWidthCache[ch]
            return if (!w.isNaN()) w else measureCharWidth(ch).also { charWidthCache[ch] = it }
        }

        return charWidthMap[ch] ?: measureCharWidth(ch).also { charWidthMap[ch] = it }
    }

    private fun measureCharWidth(ch: Int): Double {
        measureText.font = getEditor().fontProperty().value
        measureText.text = Character.toString(ch)
        measureText.applyCss()
        val width = measureText.boundsInLocal.width
        // A width under 0.1 is returned unchanged, which is how isControlChar spots zero-width
        // code points. Others are rounded to whole pixels with a minimum of 1: 7.4 becomes 7 and
        // 0.6 becomes 1.
        return if (width < 0.1) width else Math.max(1.0, Math.round(width).toDouble())
    }

    /**
     * Returns wrap/measure metrics for a logical line.
     */
    private fun getLineMetrics(i: Int): TextMeasurer =
        createLineMetrics(getModel().getLine(i))

    /**
     * Creates a [TextMeasurer] using the current measurement backend.
     */
    private fun createLineMetrics(s: String): TextMeasurer =
        TextMeasurer(s, getModel().tabWidth, widthFunction)

    /**
     * Rich layout is only used when not wrapping, so wrapped lines always go through TextMeasurer.
     */
    private fun isRichLine(i: Int): Boolean =
        !getEditor().isWrapText() && getModel().usesTextLayout(i)

    /**
     * Returns the same measuring interface for both kinds of line, so width and hit-test code
     * needn't tell them apart.
     */
    private fun getLayoutForLine(i: Int): GlyphMetrics = if (isRichLine(i)) {
        TextLayout(getModel().getLine(i), textRenderer)
    } else {
        getLineMetrics(i)
    }

    /**
     * Tab and CR are excluded even when they measure as zero width.
     */
    private fun isControlChar(ch: Int): Boolean = 13 != ch && 9 != ch && getCharWidth(ch) < 0.1

    /**
     * Clears both width caches before deriving the bold and italic fonts and the tab width, and
     * marks wrapping stale. It doesn't repaint.
     */
    fun refreshFonts() {
        java.util.Arrays.fill(charWidthCache, Double.NaN)
        charWidthMap.clear()

        boldFont = Font.font(getEditor().fontProperty().value!!.family, FontWeight.SEMI_BOLD, getEditor().fontProperty().value!!.size)
        italicFont = Font.font(getEditor().fontProperty().value!!.family, FontPosture.ITALIC, getEditor().fontProperty().value!!.size)
        val m = getModel()
        m.tabWidth = getEditor().tabSizeProperty().value!!.toInt()
        wrapValid = false
    }

    /**
     * Remeasures everything: fonts, the widest line across the document, and the bars, then
     * scrolls to the caret.
     */
    fun reloadContent() {
        refreshFonts()
        contentWidth = 0.0
        flow.setContentOffset(0.0)
        widenAllLines()
        flow.updateVerticalBar()
        updateScrollPosition()
    }

    fun setShowWhitespace(show: Boolean) {
        showWhitespace = show
        requestRedraw()
    }

    val isShowWhitespace: Boolean
        get() = showWhitespace

    fun redrawAll() {
        flow.updateVerticalBar()
        updateScrollPosition()
        requestRedraw()
    }

    /**
     * Forgets the widest row and repaints, so the next repaint recomputes the horizontal extent.
     */
    fun resetCaretBlink() {
        contentWidth = 0.0
        flow.updateVerticalBar()
        requestRedraw()
    }

    fun setSelection(position: TextPosition, value: TextPosition) {
        getModel().setSelection(position, value)
        requestRedraw()
    }

    /**
     * Sets the selection without a repaint, for callers that repaint later themselves.
     */
    fun setSelectionSilently(position: TextPosition, value: TextPosition) {
        getModel().setSelection(position, value)
    }

    /**
     * Holds the skin's monitor, which paintCaret also holds, so an update request and a caret
     * repaint never overlap.
     */
    fun requestRedraw() {
        synchronized(this) {
            flow.requestUpdate()
        }
    }

    private fun getModel(): TextDocument = getEditor().document()

    fun setHintText(hint: String?) {
        hintText = hint
    }

    /**
     * Drains the background append buffer and appends its text to the editor.
     */
    private fun flushPendingText() {
        // The buffer is copied and emptied under the lock, but the editor's append runs outside
        // it, so appendText on other threads waits only for the swap. A builder whose capacity has
        // grown past 65,536 is replaced, so its storage can be freed.
        val pulled: String?
        synchronized(bufferLock) {
            pulled = if (pendingText.isNotEmpty()) {
                val snapshot = pendingText.toString()
                if (pendingText.capacity() > 65_536) {
                    pendingText = StringBuilder()
                } else {
                    pendingText.setLength(0)
                }
                snapshot
            } else null
        }
        pulled?.let { getEditor().appendText(it, ReplyStatus.NO) }
    }

    /**
     * Callable from any thread; the text reaches the document on the next tickCaret.
     */
    fun appendText(text: String) {
        synchronized(bufferLock) {
            pendingText.append(text)
        }
    }

    /**
     * Detaches the ruler from the document before disposing, then stops the rescan timer, the
     * scanner and its thread, and drops the children.
     */
    override fun dispose() {
        showOverviewRuler(false)
        super.dispose()
        scanDelay.stop()
        findScanner?.dispose()
        scanExecutor?.shutdownNow()
        children.removeAll()
    }

    /**
     * Each layout pass also requests a repaint, so size changes are painted.
     */
    override fun layoutChildren(x: Double, y: Double, w: Double, h: Double) {
        super.layoutChildren(x, y, w, h)
        requestRedraw()
    }

    fun getFindBar(): FindBar = findBar ?: FindBar(getEditor()).also { findBar = it }

    fun getReplaceBar(): ReplaceBar = replaceBar ?: ReplaceBar(getEditor()).also { replaceBar = it }

    fun getGotoBar(): GotoBar = gotoBar ?: GotoBar(getEditor()).also { gotoBar = it }

    fun peekFindBar(): FindBar? = findBar

    fun peekReplaceBar(): ReplaceBar? = replaceBar

    fun peekGotoBar(): GotoBar? = gotoBar

    /**
     * The bar is prepared with the current selection before it is shown and focused.
     */
    fun showReplace() {
        flow.setTop(getReplaceBar().prepare(getModel().selectedText()))
        this.replaceBar?.focusField()
    }

    /**
     * Unlike the find and replace bars, the goto bar counts for isPanelShowing only as a set top
     * panel.
     */
    fun showGoToLine() {
        flow.setTop(getGotoBar())
        this.gotoBar?.activate()
    }

    /**
     * Asking to show a gutter that already exists does nothing.
     */
    fun layoutGutter(show: Boolean) {
        when {
            show && gutter == null -> setGutter(LineNumberGutter(this))
            !show -> setGutter(null)
        }
    }

    fun getEditTracker(): OverviewRuler? = editTracker

    /**
     * Attaches or detaches the overview ruler.
     */
    fun showOverviewRuler(show: Boolean) {
        // The ruler is registered as a document listener while attached and unregistered when it
        // is removed. Repeat calls in the same state do nothing.
        val tracker = editTracker
        if (show && tracker == null) {
            val ruler = OverviewRuler(this)
            getModel().addListener(ruler)
            editTracker = ruler
            flow.setContent(ruler)
        } else if (!show && tracker != null) {
            getModel().removeListener(tracker)
            editTracker = null
            flow.setContent(null)
        }
    }

    /**
     * The old gutter is taken out of both side slots before the new one is placed.
     */
    fun setGutter(newGutter: LineNumberGutter?) {
        removeGutter()
        gutter = newGutter
        updateLayoutGutter()
    }

    fun updateLayoutGutter() {
        removeGutter()
        // When the gutter is on the right, the scroll bar moves to the left.
        flow.setBarOnLeft(getEditor().gutterSide() == Side3.RIGHT)
        gutter?.let { m ->
            when (getEditor().gutterSide()) {
                Side3.LEFT -> flow.setLeft(m)
                Side3.RIGHT -> flow.setRight(m)
            }
        }
    }

    private fun removeGutter() {
        // Clears only a slot that holds this gutter, so other nodes in the left or right slot
        // stay.
        gutter?.let { m ->
            if (flow.getLeft() === m) flow.setLeft(null)
            if (flow.getRight() === m) flow.setRight(null)
        }
    }

    fun peekFindScanner(): FindController? = findScanner

    /**
     * Creates the scanner and its thread on first request.
     */
    fun getFindScanner(): FindController = findScanner ?: createFindScanner()

    private fun createFindScanner(): FindController {
        // A single daemon thread that ends after 30 idle seconds, since core threads may time out.
        // Tasks queue without bound.
        val executor = ThreadPoolExecutor(
            1, 1, 30, TimeUnit.SECONDS, LinkedBlockingQueue()
        ) { runnable -> Thread(runnable, "StyledEditor find scanner").also { thread -> thread.isDaemon = true } }
        executor.allowCoreThreadTimeOut(true)
        scanExecutor = executor
        // Scan work runs on the executor, and results are delivered on the FX thread through
        // runLater.
        val finder = FindController(
            getModel(),
            { task: () -> Unit -> executor.execute { task() } },
            { task: () -> Unit -> Platform.runLater { task() } },
            FindScanRestarter(this),
            10_000,
            2_000_000
        )
        // When scanning goes idle the view is repainted and the find and replace bars refresh. A
        // pending match scrolls the caret into view.
        finder.setOnIdle {
            requestRedraw()
            resetFindBars()
        }
        finder.setOnPendingMatched {
            updateScrollPosition()
        }
        this.findScanner = finder
        return finder
    }

    fun resetFindBars() {
        this.findBar?.refresh()
        this.replaceBar?.refresh()
    }

    /**
     * Plays the timer from any thread by moving the call onto the FX thread when needed.
     */
    internal fun startScanDelayOnFx() {
        if (Platform.isFxApplicationThread()) {
            scanDelay.playFromStart()
        } else {
            Platform.runLater { scanDelay.playFromStart() }
        }
    }

    /**
     * Only the find and replace bars count; the goto bar or any other top node does not.
     */
    fun isPanelShowing(): Boolean {
        val top = flow.getTop() ?: return false
        return top === findBar || top === replaceBar
    }

    /**
     * Focus goes back to the viewport once the panel closes.
     */
    fun hidePanel() {
        flow.setTop(null)
        flow.requestFocus()
    }

    fun showFind() {
        flow.setTop(getFindBar().prepare(getModel().selectedText()))
        this.findBar?.focusField()
    }

    /**
     * The text is set at once, but the tooltip is placed on a later FX turn. A newer call with
     * different text makes this run skip. It is centered above the hovered token, or 10 pixels
     * right of the mouse, and lifted its own height plus 8.
     */
    private fun showHoverTooltip(s: String, event: MouseEvent, anchorToToken: Boolean) {
        getTooltip().hide()
        getTooltip().text = s

        Platform.runLater {
            // skip when another text was requested in the meantime
            if (getTooltip().text != s) return@runLater
            val point = (if (anchorToToken) computeHoverPoint() else Point2D(event.screenX + 10.0, event.screenY))
                ?: return@runLater
            val x = if (anchorToToken) point.x - getTooltip().width / 2.0 else point.x
            val y = point.y - getTooltip().height - 8.0
            getTooltip().show(flow.viewport, x, y)
        }
    }

    /**
     * Returns the screen position above the middle of the hovered token.
     */
    private fun computeHoverPoint(): Point2D? {
        // Gives up with null when there is no lookup, no result, a line outside the document or no
        // font.
        val lookup = getEditor().hoverLookup() ?: return null
        val result = lookup.invoke(hoverPosition) ?: return null
        val rawLine = result.line()
        if (rawLine < 0 || rawLine >= getModel().lines().size) return null
        val font = getEditor().fontProperty().value ?: return null

        val lineheight = font.size
        val metrics = getLineMetrics(rawLine)
        val layout = ensureWrapLayout()
        val rowNumber: Int
        val x0: Double
        val x1: Double
        if (layout != null) {
            val rowStarts = metrics.wrapPoints(getTextAreaWidth())
            val wrapRowIndex = rowStarts.lineIndexOf(result.start())
            rowNumber = layout.offsetOf(rawLine) + wrapRowIndex
            x0 = 5 + metrics.offsetOfLine(rowStarts, result.start())
            val endRowIndex = rowStarts.lineIndexOf(result.end())
            // A token that crosses a wrap point is anchored at its start instead of its middle.
            x1 = if (endRowIndex == wrapRowIndex) {
                5 + metrics.offsetOfLine(rowStarts, result.end())
            } else {
                x0
            }
        } else {
            rowNumber = rawLine
            val metrics2 = getLayoutForLine(rawLine)
            x0 = 5 + metrics2.offsetOf(result.start())
            x1 = 5 + metrics2.offsetOf(result.end())
        }

        val x = (x0 + x1) / 2.0
        // Above the text: the row's baseline minus the font size, in canvas coordinates before
        // conversion to the screen.
        val y = (rowNumber + 1) * getEditor().lineHeight() - flow.getVerticalValue() - lineheight
        val screen = flow.viewport.localToScreen(x, y)
        return screen
    }

    /**
     * Recomputes hover under-line
     */
    private fun updateHoverTarget() {
        // Without a link handler, or with nothing under the mouse, any existing underline is
        // cleared. Otherwise a new span is highlighted only when it differs from the last one.
        if (getEditor().linkHandler() == null) {
            if (lastHoverKey != null) {
                getModel().clearHighlights()
                lastHoverKey = null
                lastHoverIndex = -1
                requestRedraw()
            }
            return
        }
        val lookup = getEditor().hoverLookup()
        val result = lookup?.invoke(hoverPosition)
        if (result == null) {
            if (lastHoverKey != null) {
                getModel().clearHighlights()
                lastHoverKey = null
                lastHoverIndex = -1
                requestRedraw()
            }
            return
        }
        val key = UnderlineSpan(result.start(), result.end())
        if (key == lastHoverKey && lastHoverIndex == result.line()) {
            return
        }

        getModel().setHighlight(result.line(), result.start(), result.end())
        lastHoverKey = key
        lastHoverIndex = result.line()
        requestRedraw()
    }

    /**
     * @return cursor to show for the current hover token
     */
    private fun computeCursor(): Cursor = if (getEditor().linkHandler() == null) {
        // The hand appears only when a link handler is set and the token under hoverPosition is a
        // link.
        Cursor.TEXT
    } else {
        val result = getEditor().hoverLookup()?.invoke(hoverPosition)
        val linked = result != null && result.isLink()
        if (linked) Cursor.HAND else Cursor.TEXT
    }

    /** The skin's state as its handler classes reach it. */
    companion object {
        /**
         * Static entry points that give handler classes access to private state and methods.
         */
        @JvmStatic fun document(skin: EditorModel): TextDocument = skin.getModel()
        @JvmStatic fun getDocument(skin: EditorModel): TextDocument = skin.getModel()
        @JvmStatic fun hoverPosition(skin: EditorModel): TextPosition = skin.hoverPosition
        @JvmStatic fun getWrapLayout(skin: EditorModel): LineOffsetIndex? = skin.wrapLayout
        @JvmStatic fun isWrapValid(skin: EditorModel): Boolean = skin.wrapValid
        @JvmStatic fun setWrapValid(skin: EditorModel, valid: Boolean) { skin.wrapValid = valid }
        @JvmStatic fun getLineMetricsOf(skin: EditorModel, line: Int): TextMeasurer = skin.getLineMetrics(line)
        @JvmStatic fun getTextAreaWidthOf(skin: EditorModel): Double = skin.getTextAreaWidth()
        @JvmStatic fun fullRepaintOf(skin: EditorModel) = skin.fullRepaint()
        @JvmStatic fun getUnderlineSpan(skin: EditorModel): UnderlineSpan? = skin.lastHoverKey
        @JvmStatic fun setUnderlineSpan(skin: EditorModel, span: UnderlineSpan?) { skin.lastHoverKey = span }
        @JvmStatic fun setHoverIndex(skin: EditorModel, index: Int) { skin.lastHoverIndex = index }
        /** The tooltip if one was made, else null. */
        @JvmStatic fun tooltip(skin: EditorModel): Tooltip? = skin.tooltip
        @JvmStatic fun hideTooltip(skin: EditorModel) = skin.hideTooltip()
        @JvmStatic fun showTooltip(skin: EditorModel, text: String, event: MouseEvent, anchorToToken: Boolean) =
            skin.showHoverTooltip(text, event, anchorToToken)
        @JvmStatic fun hoverCursor(skin: EditorModel): Cursor = skin.computeCursor()
        @JvmStatic fun placeCaretAt(skin: EditorModel, x: Double, y: Double, position: TextPosition, fuzzy: Boolean) =
            skin.positionAtPoint(x, y, position, fuzzy)
        @JvmStatic fun placeHighlightOf(skin: EditorModel, progress: Double) = skin.updateHighlightRect(progress)
        @JvmStatic fun getHighlightRect(skin: EditorModel): Rectangle = skin.highlightRect
        @JvmStatic fun zoomSteps(skin: EditorModel): ScrollAccumulator = skin.historyStack
        @JvmStatic fun updateHover(skin: EditorModel) = skin.updateHoverTarget()
        /** Drops the pan cursor a secondary-button drag left on the scene. */
        @JvmStatic fun resetDragState(skin: EditorModel) {
            // Clears the cursor on the editor's scene when there is one.
            skin.skinnable.scene?.cursor = null
        }
        @JvmStatic fun cursorNode(skin: EditorModel): CanvasHost = skin.flow.viewport
        /**
         * A null coordinate leaves the stored one as it is, so x and y can be stored separately.
         */
        internal fun setPress(skin: EditorModel, x: Double?, y: Double?) {
            if (x != null) skin.pressX = x
            if (y != null) skin.pressY = y
        }
        internal fun press(skin: EditorModel): Point2D = Point2D(skin.pressX, skin.pressY)
        internal fun pressCaret(skin: EditorModel): TextPosition = skin.pressCaret
    }
}

/** Puts the position at the text under the point (x, y) of the skin's canvas. */
internal fun moveCaret(skin: EditorModel, x: Double, y: Double, position: TextPosition, fuzzy: Boolean) =
    EditorModel.placeCaretAt(skin, x, y, position, fuzzy)

/**
 * Stores only x, keeping y from the last press.
 */
internal fun rememberPressX(skin: EditorModel, x: Double) = EditorModel.setPress(skin, x, null)

internal fun rememberPressY(skin: EditorModel, y: Double) = EditorModel.setPress(skin, null, y)

internal fun pressX(skin: EditorModel): Double = EditorModel.press(skin).x

internal fun pressY(skin: EditorModel): Double = EditorModel.press(skin).y

internal fun pressCaret(skin: EditorModel): TextPosition = EditorModel.pressCaret(skin)

/** Keeps the caret in view after a mouse action and restarts its blink. */
internal fun refresh(skin: EditorModel) = skin.updateScrollPosition()

/** The cursor for the point under the mouse: a hand over a link, else the text cursor. */
internal fun defaultCursor(skin: EditorModel): Cursor = EditorModel.hoverCursor(skin)

/**
 * Bounds of the flash rectangle at the given progress (0 to 1) of its animation: it starts on the
 * pane's edges and closes in by up to a quarter of the smaller side.
 */
private fun highlightRectBounds(progress: Double, width: Double, height: Double): javafx.geometry.BoundingBox {
    // The inset grows linearly with progress. At progress 1, for a 400 × 200 pane, it is 50, which
    // gives a box at (50, 50) of size 300 × 100; sizes never go below zero.
    val inset = progress * kotlin.math.min(width, height) / 4.0
    return javafx.geometry.BoundingBox(inset, inset, kotlin.math.max(0.0, width - 2 * inset), kotlin.math.max(0.0, height - 2 * inset))
}

/** The document of the skin's editor, as the mouse handlers read it. */
internal fun model(skin: EditorModel): TextDocument = EditorModel.document(skin)
