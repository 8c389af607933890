package unnamed

import java.util.Locale

import javafx.scene.Node
import javafx.stage.Window

/**
 * Dialog for one RefreshOutcome; the dialog name is the state name lower-cased with Locale.ROOT, so
 * it does not change with the user's locale.
 */
class RenewalDialog(window: Window, private val renewalService: Workspace, private val status: RefreshOutcome) : BaseDialog(window, name = status.name.lowercase(Locale.ROOT)) {
    /**
     * Read once at construction; an empty string when there is no license key, so content and
     * support subject never get null.
     */
    private val licenseeName: String = LicenseFacade.licenseKey?.id ?: ""

    override fun createContentPane(): Node = rx.label("content", this.licenseeName)
    override fun createButtons() {
        // The when covers every RefreshOutcome, so adding a state needs a new branch here.
        when (status) {
            // Only action here; refreshRenewalTabAndClose closes the dialog itself.
            RefreshOutcome.REFRESH_SUCCEEDED -> addActionButton("refreshRenewalTabAndClose")
            RefreshOutcome.REFRESH_FAILED -> {
                addActionButton("contactSupport")
                addCloseButton()
            }
            RefreshOutcome.NO_RENEWAL_WHILE_UNLICENSED -> {
                addActionButton("contactSupport")
                addActionButton("registerLicense")
                addCloseButton()
            }
            RefreshOutcome.NO_RENEWAL_WHILE_LICENSED -> {
                addActionButton("buyRenewal")
                addCloseButton()
            }
        }
    }

    @ActionMethod
    fun refreshRenewalTabAndClose() {
        renewalService.refreshRenewalTab()
        close()
    }

    @ActionMethod
    fun contactSupport() {
        val g = SupportDialog(findScene().window)
        g.setSubject(rx.getString("supportSubject.text", this.licenseeName)).showDialog()
    }

    @ActionMethod
    fun registerLicense() {
        ActivationDialog(findScene()).showDialog()
    }

    @ActionMethod
    fun buyRenewal() {
        BrowserLauncher.openUrl(findScene(), RenewalUrls.redirectUrl(this.licenseeName))
    }
}
