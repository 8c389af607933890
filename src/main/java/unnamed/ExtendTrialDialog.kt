/*
 * Builds a prompt that offers community-edition users a trial extension or a purchase, and shows
 * it at most once per process. The companion's showIfCommunity is the entry point: it asks a
 * CommunityLicenseChecker about the current LicenseFacade state and, only for a CommunityState,
 * wraps the trial status in a LicenseView and opens the dialog. createContentPane and
 * createButtons read that same LicenseView to pick texts, labels and the default button, while
 * apply opens the purchase page and extendTrial the evaluation page.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityState
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

class ExtendTrialDialog(
    private val scene: Scene,
    private val licenseInfo: LicenseView
) : ButtonTypeDialog(scene.window) {

    override fun createContentPane(): Node {
        val root = VBox(12.0).apply {
            padding = Insets(10.0, 14.0, 10.0, 14.0)
            prefWidth = 560.0
        }

        root.children += buildRow(
            AppIcons.stillFreeIcon.create(IconColors.freeColor),
            buildLabel("stillFree")
        )

        // The waiting row listing earlier licenses appears only when history has entries; with an
        // empty history only the free, extend and value texts are shown.
        if (licenseInfo.history.isNotEmpty()) {
            root.children += buildRow(
                AppIcons.waitingIcon.create(IconColors.waitingColor),
                buildInfoBox()
            )
        }

        // featureless picks the extendFirst text, which matches createButtons making the extend
        // button the default in that case.
        root.children += buildLabel(if (licenseInfo.featureless) "extendFirst" else "extend")
        root.children += buildLabel("value").apply {
            styleClass += listOf("text-muted", "font-sm")
        }

        return root
    }

    private fun buildInfoBox(): VBox {
        val box = VBox(4.0).apply {
            children += Label(rx.getString("waitingTitle.text")).apply {
                styleClass += "font-bold"
            }
        }

        for (item in licenseInfo.history) {
            var node: Node? = null

            val label = Label(item.label)
            node = label

            // Only ARCHITECT entries get a badge beside their label; items of every other tier
            // stay a bare Label.
            if (item.tier == LicenseEdition.ARCHITECT) {
                node = HBox(8.0, label, Label(rx.getString("architectMark.text")).apply {
                    styleClass += "badge"
                }).apply {
                    alignment = Pos.CENTER_LEFT
                }
            }
            box.children += node
        }

        if (licenseInfo.modelFileEnabled) {
            box.children += buildLabel("designFiles").apply {
                styleClass += "text-muted"
            }
        }
        return box
    }


    private fun buildRow(node: Node, node1: Node): HBox {
        val row = HBox(10.0, node, node1)
        row.alignment = Pos.TOP_LEFT
        return row
    }

    /**
     * The key gets a .text suffix, so "extend" becomes "extend.text"; wrapping with a 560 cap
     * matches the root's preferred width, so long texts break rather than widen the dialog.
     */
    private fun buildLabel(key: String): Label {
        return Label(rx.getString("$key.text")).apply {
            isWrapText = true
            maxWidth = 560.0
        }
    }

    override fun createButtons() {
        val extendButton = addActionButton("extendTrial", ButtonBar.ButtonData.LEFT)
        val okButton = addOkButton()
        // For an active license the OK button is relabelled with the see-prices text, but apply
        // still does the same thing.
        if (licenseInfo.active) {
            okButton.text = rx.getString("seePrices.text")
        }
        addCancelButton()

        // Moves the default button, so Enter triggers the extend action instead of OK for
        // featureless licenses.
        if (licenseInfo.featureless) {
            okButton.isDefaultButton = false
            extendButton.isDefaultButton = true
        }
    }

    override fun apply(): CloseChoice {
        BrowserLauncher.openUrl(findScene(), PurchaseUrls.purchaseUrl())
        return CloseChoice.CLOSE
    }

    @ActionMethod
    fun extendTrial() {
        BrowserLauncher.openUrl(findScene(), SiteUrls.getEvaluateUrl())
    }

    companion object ExtendTrialLauncher {

        /**
         * Lives in the companion, so it is shared by all instances; it is set before showing, so
         * any later call returns false, even one made while the dialog is still open.
         */
        private var shown = false

        /**
         * The checker gets the clock plus a reader and a writer for the trialActiveAtLastStart
         * setting, which is stored as text: a missing value reads as null, any text other than
         * true (ignoring case) reads as false, and results are saved as "true" or "false".
         */
        private val extendPreference = CommunityLicenseChecker(
            timeSource = LicenseManager.clock,
            cachedCommunityResult = {
                AppSettings2.trialActiveAtLastStart.getValue()?.toBoolean()
            },
            resultSaver = { active ->
                AppSettings2.trialActiveAtLastStart.setValue(active.toString())
            }
        )

        val isDialogShown: Boolean
            get() = shown

        fun showIfCommunity(scene: Scene): Boolean {
            if (isDialogShown) return false

            val state = LicenseFacade.state
            // checkAccess runs first, even for states that are not community states; the is-check
            // then smart-casts state so that statusForCommunity accepts it.
            if (!extendPreference.checkAccess(state) || state !is CommunityState) {
                return false
            }

            shown = true
            ExtendTrialDialog(scene, LicenseView(LicenseManager.trialStateStore.statusForCommunity(state))).showDialog()
            return true
        }
    }
}
