/*
 * Filters a context menu's items by the text typed while it is open and shows that text in a
 * tooltip. The typed text, the last key time and the tooltip sit in Ref holders passed in by the
 * creator, so they carry over between key presses. Each press first updates the text, then hides
 * every item whose text does not contain it, ignoring case.
 */
package unnamed

import java.util.Locale
import javafx.event.Event
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.scene.control.ContextMenu
import javafx.scene.control.Tooltip
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import kotlin.jvm.internal.Ref

internal class TypeAheadFilter(
        private val typedText: Ref.ObjectRef<String>,
        private val lastKeyTime: Ref.LongRef,
        private val menu: ContextMenu,
        private val tooltip: Ref.ObjectRef<Tooltip>,
    ) : EventHandler<Event> {
        override fun handle(event: Event) = handleKeyPress(event as KeyEvent)

        fun handleKeyPress(event: KeyEvent) {
            val currentText = typedText.element
            // The typed text starts over after two seconds without a key press.
            if (currentText == null || System.currentTimeMillis() - lastKeyTime.element > 2000) {
                // After a reset, the text is whatever the pressed key produces, even for
                // Backspace.
                typedText.element = event.text
            } else if (event.code == KeyCode.BACK_SPACE && currentText.isNotEmpty()) {
                typedText.element = currentText.substring(0, currentText.length - 1)
            } else if (event.code.isLetterKey || event.code.isDigitKey) {
                typedText.element = currentText + event.text
            }
            lastKeyTime.element = System.currentTimeMillis()
            var firstVisibleItemBounds: Bounds? = null
            for (item in menu.items) {
                val itemText = item.text
                // Items with blank text, and all items when the filter is blank, stay visible. For
                // example, the filter "OP" keeps "Open" shown.
                item.isVisible = if (itemText.isNullOrBlank() || typedText.element.isNullOrBlank()) {
                    true
                } else {
                    itemText.lowercase(Locale.ROOT).contains(typedText.element.lowercase(Locale.ROOT))
                }
                if (firstVisibleItemBounds == null && item.graphic != null) {
                    firstVisibleItemBounds = item.graphic.localToScreen(item.graphic.boundsInLocal)
                }
            }
            // The tooltip is placed by the graphic of the first item that has one, whether or not
            // that item is visible. Without such an item, no tooltip is shown.
            firstVisibleItemBounds?.let { b ->
                if (tooltip.element == null) tooltip.element = Localizer2.createTooltip(null)
                tooltip.element.text = "Filter: ${typedText.element}"
                tooltip.element.show(menu, b.maxX + 200, b.minY - 20)
            }
        }
    }
