/*
 * A window-modal check section keyed "saveGate" whose children are exactly the items given.
 */
package unnamed

import javafx.stage.Modality

internal class SaveGate(private val items: List<Any>) : CheckSection() {
    override val key = "saveGate"
    override val modality = Modality.WINDOW_MODAL
    override val children: List<Any> get() = items
}
