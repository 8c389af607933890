/*
 * Shows a window-modal dialog with a logo and a wrapped text built from the license's version,
 * release date and licensed-before date. The renew button opens renewUrl in a browser, and
 * update-anyway runs onUpdate. The third button depends on onSkip: skip-this-version when onSkip
 * is set, a plain close button when it is null. Every action hides the dialog afterwards. The
 * companion's show builds the dialog over the current scene's window and reports whether it did.
 */
package unnamed

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.GridPane
import javafx.stage.Modality
import javafx.stage.Window

import org.apache.logging.log4j.LogManager

class LicenseExpiryDialog(
    window: Window,
    private val license: NotLicensed,
    private val renewUrl: String,
    private val onUpdate: () -> Unit,
    private val onSkip: (() -> Unit)?,
) : ButtonTypeDialog(window, Modality.WINDOW_MODAL) {

    override fun createContentPane(): Node {
        val localizer = rx
        val label = Label(
            localizer.getString("info.text", license.version, formatDate(license.releasedOn), formatDate(license.licensedBefore))
        )
        label.isWrapText = true
        label.maxWidth = 520.0
        return (GridPane().setPadding()).setDefaultGaps()
            .addCell(localizer.node("logo"), "0,0,c,c")
            .addCell(label, "1,0,l,c")
    }

    override fun createButtons() {
        addActionButton("renewLicense").isDefaultButton = true
        addActionButton("updateAnyway")
        // A null onSkip leaves no skip work to run, so a close button takes the third place
        // instead.
        if (onSkip == null) addCloseButton() else addActionButton("skipThisVersion")
    }

    @ActionMethod
    fun renewLicense() {
        BrowserLauncher.openUrl(findScene(), renewUrl)
        hide()
    }

    @ActionMethod
    fun updateAnyway() {
        // The callback runs before hide(), while the dialog is still on screen.
        onUpdate()
        hide()
    }

    @ActionMethod
    fun skipThisVersion() {
        // The button only exists when onSkip was given, so the null check matters only when this
        // is called some other way.
        onSkip?.invoke()
        hide()
    }

    /**
     * LONG style writes the month out in words, following the formatter's default locale.
     */
    private fun formatDate(date: LocalDate): String =
        date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))

    companion object CoverageDialogLauncher {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(javaClass)))

        /**
         * Shows the dialog over the current main window. Returns `false` without showing anything
         * when there is no scene to show it over.
         */
        fun show(
            license: NotLicensed,
            onUpdate: () -> Unit,
            onSkip: (() -> Unit)?,
        ): Boolean {
            val scene = LicenseBadge.currentScene()
            // With no scene there is no window to own the modal dialog, so the caller gets false
            // and nothing is shown.
            if (scene == null) {
                logger.warn { "no window to show the update coverage dialog over, so the update is left alone" }
                return false
            }
            val window = scene.window
            // The string from resolveProductName becomes the renewUrl that renewLicense opens.
            LicenseExpiryDialog(window, license, resolveProductName(), onUpdate, onSkip).showDialog()
            return true
        }

        // without a license key the support address is used instead of a license description
        private fun resolveProductName(): String {
            val key = LicenseFacade.licenseKey
                ?: return CustomerSupportUrl.instance.customerSupportUrl
            return describeLicense(key)
        }
    }
}
