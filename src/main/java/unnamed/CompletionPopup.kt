/*
 * Shows statement suggestions in a popup at the editor's caret and turns keys and clicks into
 * selection moves or a commit. showItems takes the items, the typed filter and a selection
 * callback. A commit calls that callback with an alternative flag and then hides the popup. Hiding
 * clears the callback, the filter and the info tooltip, and bumps requestId so that a deferred
 * show does nothing.
 */
package unnamed

import javafx.application.Platform
import javafx.scene.control.ListView
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.stage.Popup
import javafx.util.Callback
import kotlin.math.abs

class CompletionPopup(private val owner: EditorModel) : Popup() {
    private val strings = Localizer2(CompletionPopup::class, this)
    private val list = ListView<StatementSuggestion>().setNodeId("listView")
    private val tooltip = Localizer2.createTooltip(null)
    var filter = ""
        private set
    private var onSelect: ((StatementSuggestion, Boolean) -> Unit)? = null

    init {
        // Outside clicks close the popup, but Escape is left to handleKey, and autohiding clicks
        // still reach the editor.
        isAutoHide = true
        isAutoFix = true
        isHideOnEscape = false
        consumeAutoHidingEvents = false

        scene.root.styleClass += "root"

        list.isFocusTraversable = false
        list.styleClass += "completion-popup"
        list.fixedCellSize = 26.0
        list.placeholder = strings.label("noSuggestion")
        list.cellFactory = Callback { CompletionCell(this) }
        list.selectionModel.selectedItemProperty().addListener { _, _, item ->
            updateInfoPopup(item)
        }

        content += list

        setOnHiding {
            tooltip.hide()
            onSelect = null
            filter = ""
        }

        // The popup closes when the editor control loses focus.
        owner.skinnable?.focusedProperty()?.addListener { _, _, focused ->
            if (focused != true) hide()
        }
    }

    override fun hide() {
        // Invalidates any show request still pending
        requestId++
        super.hide()
    }

    fun showItems(items: List<StatementSuggestion>, newFilter: String, handler: (StatementSuggestion, Boolean) -> Unit) {
        filter = newFilter
        onSelect = handler
        list.items.setAll(items)
        list.refresh()
        resizeToItems(items)
        list.selectionModel.selectFirst()
        list.scrollTo(0)

        // A popup already on screen keeps its position. Otherwise showing waits for a later pulse
        // and is skipped if hide or a newer showItems call changed requestId in the meantime.
        if (isShowing) {
            return
        }

        val request = ++requestId
        Platform.runLater {
            if (request == requestId && !isShowing) {
                updatePosition()
            }
        }
    }

    fun handleKey(event: KeyEvent): Boolean {
        // Any modifier hands the key back to the editor, and commit, navigation or Escape keys
        // pressed with a modifier close the popup first.
        if (event.isControlDown || event.isMetaDown || event.isAltDown || event.isShiftDown) {
            when (event.code) {
                KeyCode.ENTER, KeyCode.TAB, KeyCode.UP, KeyCode.DOWN, KeyCode.PAGE_UP, KeyCode.PAGE_DOWN, KeyCode.ESCAPE -> hide()
                else -> { }
            }
            return false
        }
        when (event.code) {
            // Tab commits with the alternative flag set. A true result tells the caller to consume
            // the event, and a commit with no selection returns false.
            KeyCode.ENTER -> return commitSelection(false)
            KeyCode.TAB -> return commitSelection(true)
            KeyCode.UP -> moveSelection(-1)
            KeyCode.DOWN -> moveSelection(1)
            KeyCode.PAGE_UP -> moveSelection(-12)
            KeyCode.PAGE_DOWN -> moveSelection(12)
            KeyCode.ESCAPE -> hide()
            else -> return false
        }
        return true
    }

    private fun moveSelection(delta: Int) {
        if (list.items.isEmpty()) {
            return
        }
        // The index is clamped to the list bounds, so Page Down at index 5 of 10 items selects 9,
        // and Down with no selection (index -1) selects 0.
        val index = (list.selectionModel.selectedIndex + delta).coerceIn(0, list.items.size - 1)
        list.selectionModel.select(index)
        list.scrollTo(index)
    }

    private fun commitSelection(alternative: Boolean): Boolean {
        val item = list.selectionModel.selectedItem
        if (item == null) {
            hide()
            return false
        }
        applyItem(item, alternative)
        return true
    }

    internal fun applyItem(item: StatementSuggestion, alternative: Boolean) {
        onSelect?.invoke(item, alternative)
        hide()
    }

    private fun resizeToItems(items: List<StatementSuggestion>) {
        // Each character of the longest text plus its detail adds 7.5 pixels, clamped to 300..560.
        // For example, 40 characters gives 370, and an empty list counts as 20 characters, which
        // gives 300.
        val length = items.maxOfOrNull { it.toString().length + (it.detail()?.length ?: 0) } ?: 20
        list.prefWidth = (70 + length * 7.5).coerceIn(300.0, 560.0)

        // The height covers 1 to 12 rows of 26 pixels plus 2, so 3 items give 80 pixels and 50
        // items give 314.
        val rows = items.size.coerceIn(1, 12)
        list.prefHeight = rows * 26.0 + 2
    }

    private fun updatePosition() {
        val node = owner.skinnable ?: return
        if (!node.isVisible || node.scene == null) {
            return
        }
        val caretOffsetX = owner.getCaretX()
        val caretOffsetY = owner.getCaretY()
        // Offsets that are zero, negative or NaN mean there is no usable caret, so the popup is
        // not shown.
        if (!(caretOffsetX > 0 && caretOffsetY > 0)) {
            return
        }
        val origin = node.localToScreen(0.0, 0.0) ?: return
        val x = origin.x + caretOffsetX
        val y = origin.y + caretOffsetY
        // NaN or infinite screen coordinates fail this test.
        if (!(abs(x) <= Double.MAX_VALUE && abs(y) <= Double.MAX_VALUE)) {
            return
        }

        show(node, x, y)
    }


    private var requestId = 0

    private fun updateInfoPopup(item: StatementSuggestion?) {
        // Only while the popup is showing
        if (!isShowing) {
            return
        }

        val s = item?.unit()?.comment
        if (s.isNullOrBlank()) {
            tooltip.hide()
        } else {
            tooltip.text = s
            if (!tooltip.isShowing) {
                val n = owner.skinnable ?: return
                // The tooltip sits at the popup's right edge, level with its top.
                tooltip.show(n, anchorX + width, anchorY)
            }
        }
    }

    companion object
}
