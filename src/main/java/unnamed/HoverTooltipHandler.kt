/*
 * As the pointer moves, shows a tooltip with a marker message or, failing that, the provider's
 * text, and hides it when neither exists; hover state and cursor are then refreshed.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

internal class HoverTooltipHandler(private val owner: EditorModel, private val control: CodeEditor2) : EventHandler<MouseEvent> {
    override fun handle(event: MouseEvent) {
        // The hoverPosition object is passed in here and read by both lookups below, so this call
        // must run first.
        EditorModel.placeCaretAt(owner, event.x, event.y, EditorModel.hoverPosition(owner), false)
        val marker = EditorModel.document(owner).getMarkerMessageAt(EditorModel.hoverPosition(owner))
        // The provider is asked only when there is no marker message, so tip is non-null only when
        // the provider's text is used.
        val tip = if (marker == null) control.tooltipProvider?.invoke(EditorModel.hoverPosition(owner)) else null
        val message = marker ?: tip
        if (message != null) {
            val current = EditorModel.tooltip(owner)
            // Re-shows only when nothing is shown or the text differs, so moving within one
            // message keeps the open tooltip.
            if (current == null || !current.isShowing || current.text != message)
                EditorModel.showTooltip(owner, message, event, tip != null)
        } else {
            EditorModel.hideTooltip(owner)
        }
        EditorModel.updateHover(owner)
        owner.host().cursor = EditorModel.hoverCursor(owner)
    }
}
