/*
 * Modal license dialog that picks one purchase action from the license state and the requested
 * edition. expiredLicense and buttonKind are set at construction, in declaration order before
 * init. init then uses them for the resource qualifier and header. createContentPane and
 * createButtons both branch on buttonKind and on the trial state. Each @ActionMethod handler
 * carries the same name as the key given to addActionButton.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ButtonBar
import javafx.scene.layout.GridPane
import javafx.stage.Modality
import javafx.stage.Window

class LicenseDialog(
    private val ownerWindow: Window?,
    edition: LicenseEdition,
    // Optional feature whose label goes into the header when a purchase is offered.
    feature: Feature? = null,
) : BaseDialog(ownerWindow, Modality.WINDOW_MODAL) {

    /**
     * Non-null only in ExpiredState with a stored key, and only then can buttonKind become RENEW.
     */
    private val expiredLicense: LicenseInfo2? = if (LicenseFacade.state is ExpiredState) {
        LicenseFacade.licenseKey?.let { LicenseInfo2(it) }
    } else null
    /**
     * The first match wins. For example, requesting ARCHITECT while the current edition is PRO and
     * the license has not expired gives UPGRADE_TO_ARCHITECT. An expired license gives RENEW, even
     * when PRO was requested.
     */
    private val buttonKind: PurchaseAction = when {
        expiredLicense != null -> PurchaseAction.RENEW
        edition == LicenseEdition.PRO -> PurchaseAction.BUY_PRO
        LicenseFacade.edition == LicenseEdition.PRO -> PurchaseAction.UPGRADE_TO_ARCHITECT
        else -> PurchaseAction.BUY_ARCHITECT
    }
    init {
        rx.setQualifier(licenseActionKey())
        setDialogTitleAndHeader()
        // The feature header replaces the default header only for the two buy actions and an
        // enabled feature.
        if (feature != null && feature.enabled && (buttonKind == PurchaseAction.BUY_PRO || buttonKind == PurchaseAction.BUY_ARCHITECT)) {
            headerText = rx.getString("featureHeader.text", feature.label)
        }
    }

    /** Resource key of the dialog: "renewAutomatic" for an auto-renewing expired license, else the action's code. */
    private fun licenseActionKey(): String =
        if (expiredLicense?.isAutoRenewal == true) "renewAutomatic" else buttonKind.code

    override fun createContentPane(): Node {
        var ret : GridPane = GridPane()
        ret = setPadding(ret)
        ret = setDefaultGaps(ret)
        ret = addCell(ret, rx.node("logo"), "0,0,0,2,c,c")
        ret = addCell(ret, label("info"), "1,0,l,c")
        // A trial can start only in a CommunityEvaluableState, and never in the upgrade case.
        if (canStartTrial())    {
            addCell(ret, label("infoTrial"), "1,1,l,c")
        }
        if (isTrialResumable()) {
            addCell(ret, label("infoResumeTrial"), "1,1,l,c")
        }
        return ret
    }

    private fun label(key: String): HtmlLabel {
        val ret = rx.htmlLabel(key)
        ret.prefWidth = 460.0
        return ret
    }

    override fun createButtons() {
        if (buttonKind == PurchaseAction.UPGRADE_TO_ARCHITECT) {
            // The upgrade button is added only when proLicenseHash exists, because
            // upgradeProToArchitect opens that value as its URL.
            if (LicenseFacade.proLicenseHash != null) {
                addActionButton("upgradeProToArchitect")
            }

            addActionButton("learnMore")
            addCloseButton()
        } else if (buttonKind == PurchaseAction.RENEW) {
            // In the renew case, renewing is the default button.
            addActionButton("renewLicense").setDefaultButton(true)
            addActionButton("registerLicense")
            addCloseButton()
        } else {
            addActionButton("registerLicense", ButtonBar.ButtonData.LEFT)
            addActionButton("whatsInPro", ButtonBar.ButtonData.OTHER)
            if (canStartTrial()) {
                // The initial focus goes to the trial button when a trial can start.
                setInitFocusedNode(addActionButton("startTrial"))
            }
            addActionButton("purchaseLicense")

            if ( isTrialResumable() ) {
                addActionButton("resumeTrial")
            }
            addCloseButton()
        }
    }

    @ActionMethod
    fun purchaseLicense() {
        BrowserLauncher.openUrl(findScene(), PurchaseUrls.purchaseUrl())
    }

    @ActionMethod
    fun whatsInPro() {
        // The dialog closes first. Without an owner window there is no scene, and no feature
        // dialog is shown.
        hide()
        val scene = ownerWindow?.scene ?: return

        // Map BaseLicenseState to TrialUsage
        val gate: TrialUsage = when (val state = LicenseFacade.state) {
            is CommunityState -> {
                LicenseManager.trialStateStore.statusForCommunity(state)
            }
            is CommunityPreviewState -> {
                LicenseManager.trialStateStore.statusForTrial(state.trial)
            }
            else -> {
                // Default fallback
                TrialUsage.EMPTY
            }
        }

        // Show the feature dialog with the current state
        Platform.runLater {
            showFeatureDialog(scene, gate)
        }
    }

    @ActionMethod
    fun renewLicense() {
        // When there is no expired license, or it has no registrationMethod, the customer support
        // URL is opened instead.
        BrowserLauncher.openUrl(findScene(), expiredLicense?.registrationMethod ?: CustomerSupportUrl.instance.customerSupportUrl)
        hide()
    }

    @ActionMethod
    fun registerLicense() {
        ActivationDialog(findScene()).showDialog()
    }

    @ActionMethod
    fun startTrial() {
        LicenseBadge.reloadLicense()
        rx.showNotice(findScene(), "licensingProTrialActivated")
        hide()
    }

    @ActionMethod
    fun resumeTrial() {
        LicenseFacade.stateMachine.onTrialResumed()
        hide()
    }

    @ActionMethod
    fun upgradeProToArchitect() {
        LicenseFacade.proLicenseHash?.let { url ->
            BrowserLauncher.openUrl(findScene(), url)
            hide()
        }
    }

    @ActionMethod
    fun learnMore() {
        BrowserLauncher.openUrl(findScene(), rx.getString("learnMore.url"))
    }

    /**
     * Every close returns CLOSE, whichever button was pressed.
     */
    override fun apply(): CloseChoice = CloseChoice.CLOSE

    private fun canStartTrial(): Boolean =
        buttonKind != PurchaseAction.UPGRADE_TO_ARCHITECT && LicenseFacade.state is CommunityEvaluableState

    private fun isTrialResumable(): Boolean =
        LicenseFacade.state is CommunityPreviewState

    private fun showFeatureDialog(scene: Scene, gate: TrialUsage) {
        ProTrialDialog(
            scene,
            null, gate, "licensed-feature"
        ).showDialog()
    }
}
