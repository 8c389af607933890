package unnamed

import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.layout.GridPane

/**
 * "What's new" dialog for the running version, with a button that opens the release notes.
 */
class WhatsNewDialog(scene: Scene) : ButtonTypeDialog(scene.window) {

    override fun createContentPane(): Node {
        val whatsNewView = rx.htmlLabel("whatsNew")
        whatsNewView.prefWidth = 560.0
        return (GridPane().setPadding()).setDefaultGaps()
            .addCell(whatsNewView, "0,0,l,c")
    }

    override fun createButtons() {
        addActionButton("releaseNotes", ButtonBar.ButtonData.LEFT)
        addOkButton()
    }

    @ActionMethod
    fun releaseNotes() {
        BrowserLauncher.openUrl(findScene(), SiteUrls.getPageUrl(rx.getString("whatsNew.path")))
    }

    companion object WhatsNewLauncher {
        /** Session guard — true for the whole session once the dialog has been (or is being) shown. */
        private var shown = false

        private val rx = PropertyBundle(WhatsNewDialog::class)

        private val versionChecker = UpdateDecider(
            installedVersion = { AppSettings2.lastStartedVersion.getValue() },
            installedCount = { AppSettings2.startCount.getInt() },
        )

        fun isWhatsNewShown(): Boolean = shown

        /**
         * Shows the dialog when the running version calls for it and stores the running version as the
         * last started one when it is a new version. Returns whether the dialog was shown; does nothing
         * once the dialog was shown in this session.
         */
        fun showWhatsNew(scene: Scene): Boolean {
            // Once shown, later calls in the same session return false without touching the stored
            // version.
            if (isWhatsNewShown()) return false
            val currentVersion = GitBuildInfoLoader.info.gradle.version
            // This reads the last started version before it is overwritten below, so the check has
            // to come first.
            val isWhatsNewShowing = versionChecker.isUpdateNeeded(
                currentVersion, rx.findString("whatsNew.version")
            )
            if (isWhatsNewShowing) {
                // Set before showing so a call made while the dialog is open cannot open a second
                // one.
                shown = true
                WhatsNewDialog(scene).showDialog()
            }
            // The version is stored even when the dialog was not shown, so a later start of the
            // same version does not show it again.
            if (UpdateDecider.isSpecified(currentVersion)) {
                AppSettings2.lastStartedVersion.setValue(currentVersion)
            }
            return isWhatsNewShowing
        }
    }
}
