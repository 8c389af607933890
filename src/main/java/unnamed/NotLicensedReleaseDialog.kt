package unnamed

import javafx.scene.Node
import javafx.scene.control.ButtonBar.ButtonData
import javafx.stage.Window

/**
 * Tells that the version the update offers was released after the date up to which the licence covers releases,
 * so it would not run with this licence; the user may update all the same, or stay on this version.
 */
class NotLicensedReleaseDialog private constructor(owner: Window?, private val state: NotLicensed) : BaseDialog(owner) {

    override fun createContentPane(): Node =
        rx.label("content", state.version, state.releasedOn.toString(), state.licensedBefore.toString()).apply { isWrapText = true }

    override fun createButtons() {
        addOkButton().text = rx.findString("update.text") ?: "Update"
        addCancelButton().text = rx.findString("stay.text") ?: "Cancel"
    }

    companion object {
        /**
         * Shows the dialog for [state] over the focused window; [onUpdate] runs when the user updates all the same,
         * [onDecline] (when given) when the user stays on this version.
         */
        fun show(state: NotLicensed, onUpdate: () -> Unit, onDecline: (() -> Unit)?) {
            val owner = Window.getWindows().firstOrNull { it.isFocused }
            val choice = NotLicensedReleaseDialog(owner, state).showDialog().orElse(null)
            if (choice?.buttonData == ButtonData.OK_DONE) onUpdate() else onDecline?.invoke()
        }
    }
}
