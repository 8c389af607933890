/*
 * Base scene that marks its root with style classes for missing license tiers and then lets a
 * subclass redraw its own content, so refresh applies the classes before refreshContent runs;
 * registerLicenseListeners attaches one new LicenseChangeListener to the license state machine on
 * each call.
 */
package unnamed

import javafx.scene.Parent
import javafx.scene.Scene

abstract class LicensedScene(
    root: Parent,
    width: Double,
    height: Double,
) : Scene(root, width, height) {
    companion object {
        fun registerLicenseListeners() {
            LicenseFacade.stateMachine.addListener(LicenseChangeListener())
        }
    }

    fun refresh() {
        updateStyleClasses()
        refreshContent()
    }

    private fun updateStyleClasses() {
        val classes = root.styleClass

        if (LicenseFacade.state.isPro) {
            classes.remove("pro-inactive")
        } else {
            classes.add("pro-inactive")
        }

        // Removed before the check so that repeated refreshes do not stack another copy of the
        // class on top of the one left by the previous pass.
        classes.remove("architect-inactive")

        if (!LicenseFacade.state.isArchitect) {
            classes.add("architect-inactive")
        }
    }

    protected abstract fun refreshContent()
}
