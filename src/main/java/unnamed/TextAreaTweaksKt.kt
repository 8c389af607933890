package unnamed

import javafx.geometry.Bounds
import javafx.scene.Group
import javafx.scene.control.ScrollPane
import javafx.scene.control.TextArea
import javafx.scene.control.TextFormatter
import javafx.scene.control.TextInputControl
import javafx.scene.input.KeyEvent
import javafx.scene.text.Text
import kotlin.math.roundToInt

/**
 * Filter runs before the area's own handlers, so TAB moves focus instead of inserting a tab
 * character.
 */
fun TextArea.addTabTraversal() = apply {
    addEventFilter(KeyEvent.KEY_PRESSED, TabKeyTraversal(this))
}

/**
 * Applies to typed and pasted text alike, since the formatter sees every change.
 */
fun TextInputControl.singleLineOnly() = apply {
    textFormatter = TextFormatter<String> { change ->
        // a lone newline is dropped, other line breaks become spaces
        change.apply { text = if (text == "\n") "" else text.replace(Regex("\r?\n|\r"), " ") }
    }
}

/**
 * Filter, not handler, so ENTER never reaches the area's newline insertion.
 */
fun TextArea.addEnterForwarding() = apply {
    addEventFilter(KeyEvent.KEY_PRESSED, EnterKeyForwarder(this))
}

fun TextArea.autoSizeRows(maxRows: Int): TextArea {
    isWrapText = true
    prefRowCount = 1
    var scrollText: Text? = null
    /** sizes the text area to the smallest number of rows needed to show the full text, up to [maxRows] */
    fun autoSize(bounds: Bounds) {
        val toMeasure = Text("X")
        toMeasure.font = font
        val rowHeight = toMeasure.layoutBounds.height
        // Example: bounds 52 high with rows 17 high gives 3.06, rounded to 3 rows, then clamped to
        // 1..maxRows.
        prefRowCount = (bounds.height / rowHeight).roundToInt().coerceIn(1, maxRows)
    }
    /** finds the text node inside the scroll pane once and calls [autoSize] whenever its bounds change */
    fun bindToScrollText() {
        if (scrollText == null) {
            // Only the text node inside a Group is wanted; the skin may not exist yet, so this
            // stays null until a later call finds it.
            scrollText = lookupAll(".text").filterIsInstance<Text>().firstOrNull { it.parent is Group }
            scrollText?.boundsInLocalProperty()?.subscribe(::autoSize)
        }
    }
    /** turn off horizontal scroll bars and rebind [scrollText] on skin change */
    skinProperty().subscribe { _ ->
        scrollText = null
        // Runs as the skin appears; with no horizontal bar, long lines wrap and only the height
        // grows.
        childrenUnmodifiable.filterIsInstance<ScrollPane>().forEach { pane ->
            pane.hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        }
    }
    /** rebind on resize */
    widthProperty().subscribe { _ -> bindToScrollText() }
    /** rebind on text change */
    textProperty().subscribe { _ -> bindToScrollText() }
    return this
}
