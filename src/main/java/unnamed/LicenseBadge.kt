/*
 * Keeps a purchase button in step with the current license state and holds window helpers for the
 * whole application. updateBadge reads LicenseFacade.state and sets the button's offer text, chip
 * text, error flag and click handler. It also records a source tag, which the companion's click
 * handlers log on the welcome scene before they open a link or dialog or change the trial state.
 * Creating a badge for a WelcomeWindow registers that scene in the companion. The companion uses
 * it to exit the application, switch between the welcome and project windows, find the current
 * scene and refresh licensed scenes.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.sys.licensing.states.BaseLicenseState
import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.CommunityPreviewState
import com.alravia.dbschema.sys.licensing.states.CommunityState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.LicensedFloatingState
import com.alravia.dbschema.sys.licensing.states.LicensedState
import com.alravia.dbschema.sys.licensing.states.NoLicenseFloatingState
import com.alravia.dbschema.sys.licensing.states.TrialState

import java.io.File
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import javafx.application.Platform
import javafx.concurrent.Task
import javafx.event.ActionEvent
import javafx.scene.Scene
import javafx.stage.Stage
import javafx.stage.Window

import org.apache.logging.log4j.LogManager

open class LicenseBadge(
    val scene: Scene,
    private val actionButton: PurchaseButton?,
    private val showAbout: Boolean
) {
    private val messages = Localizer2(LicenseBadge::class, this)

    // Identifies what the badge currently offers; written to the log on a click.
    // Null until the first badge refresh.
    var source: String? = null
        private set

    init {
        // Each badge created for a welcome scene replaces the registered scene, so the newest one
        // is the one used by exitApplication and toggleMainWindow.
        if (scene is WelcomeWindow) {
            mainScene = scene
        }
    }

    fun createOpenTask(file: File): Task<*> = OpenFileTask(file, this)

    // True with an account sign-in, a license that is not a trial, or a floating license being validated.
    fun hasFullAccess(): Boolean {
        // An account sign-in grants full access whatever the license state is.
        if (LicenseManager.settings.registrationMethod == LicenseType.ACCOUNT) return true
        val state = LicenseFacade.state
        // A trial is excluded even when its state reports itself as licensed. A floating license
        // still being validated counts as full access.
        return (state.isLicensed && state !is TrialState) || state is NoLicenseFloatingState
    }

    /**
     * Does nothing when the badge has no button. It must run again after a state change, because
     * texts and handlers are set only here.
     */
    fun updateBadge() {
        if (actionButton == null) {
            return
        }
        // Source and error state are reset first, so a branch that sets neither leaves them
        // cleared. Texts and handler are not reset: a floating license with showAbout false keeps
        // whatever the button showed before.
        source = null
        actionButton.setErrorState(false)
        val today = LicenseManager.clock.now().toUtc()
        val state = LicenseFacade.state
        if (state is ExpiredState) {
            val licensedInfo = LicenseManager.parseCache.parseLicenseKey(state.licenseKey)
            val info = LicenseInfo2(licensedInfo)
            source = "expired-renewal"
            if (info.isAutoRenewal) {
                actionButton.setOfferText(messages.getString("automaticRenewalFailed.text"))
            } else {
                actionButton.setOfferText(messages.getString("renewalRequired.text"))
            }
            actionButton.setChipText(messages.getString("altRenew.text"))
            actionButton.setOnAction { event -> renewLicense(this@LicenseBadge, info, event) }
        } else if (state is LicensedState) {
            val licensedInfo = LicenseManager.parseCache.parseLicenseKey(state.licenseKey)
            val expiresInDays = daysBetween(today, LicenseManager.validityChecker.expiryOf(licensedInfo))
            // A null autoRenewal counts as no auto-renewal. For example, 5 days left gives the
            // upgradesExpires text with {xxx} replaced by 5, and -2 gives getUpgrades. 14 or more
            // days, or auto-renewal, falls through to the about text or an empty offer.
            if (expiresInDays < 14 && licensedInfo.autoRenewal != true) {
                val message = if (expiresInDays < 0) {
                    messages.getString("getUpgrades.text")
                } else {
                    messages.getString("upgradesExpires.text")
                        .replace(Regex("\\{xxx}"), expiresInDays.toString())
                }
                actionButton.setOfferText(message)
                source = "licensed-upgrades"
                actionButton.setChipText(messages.getString("altRenew.text"))
                actionButton.setOnAction { event -> upgradeLicense(this@LicenseBadge, licensedInfo, event) }
            } else {
                if (showAbout) {
                    source = "licensed-about"
                    actionButton.setOfferText(messages.getString(messageByEdition(licensedInfo.edition)))
                    actionButton.setChipText(messages.getString("altRegistered.text"))
                    actionButton.setOnAction { event -> showAboutDialog(this@LicenseBadge, event) }
                } else {
                    // Only the offer text is blanked here. The chip text and the handler stay as
                    // they were.
                    actionButton.setOfferText("")
                }
            }
        } else if (state is TrialState) {
            val trialStatus = LicenseManager.createTrialStatus(state)
            val phase = trialStatus.phase
            // The tag becomes, for example, "trial-informing". The QUIET branch clears it again,
            // so a later click logs "unknown".
            source = "trial-" + phase.name.lowercase()
            when (phase) {
                ReminderMode.QUIET -> {
                    source = null
                    actionButton.setOfferText("")
                }
                ReminderMode.INFORMING -> {
                    val feature = trialStatus.usage.firstProFeature
                    if (feature != null) {
                        actionButton.setChipText(messages.getString("onProTrial.text", feature.getDescription()))
                    } else {
                        actionButton.setChipText(messages.getString("proFeaturesOnTrial.text"))
                    }
                    actionButton.setOfferText(messages.getString("details.text"))
                }
                ReminderMode.ENDING -> {
                    val trialDate = trialStatus.endDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                    actionButton.setChipText(messages.getString("proTrialUntil.text", trialDate))
                    // Only the ENDING phase can switch the button to its error look, and only when
                    // the trial is almost expired.
                    actionButton.setErrorState(trialStatus.almostExpired)
                    actionButton.setOfferText(messages.getString("details.text"))
                }
            }
            actionButton.setOnAction { event -> showTrialBadge(this@LicenseBadge, state, event) }
        } else if (state is CommunityPreviewState) {
            val trialStatus = LicenseManager.createTrialStatus(state.trial)
            source = "community-preview"
            // The chip joins the community label and the days-left text from trialEndsMessage.
            actionButton.setChipText(messages.getString("altCommunity.text") + " · " + trialEndsMessage(trialStatus.daysLeft))
            actionButton.setOfferText(messages.getString("backToFreeTrial.text"))
            actionButton.setOnAction { event -> resumeTrial(this@LicenseBadge, event) }
        } else if (state is CommunityEvaluableState) {
            source = "evaluable-activate"
            actionButton.setOfferText(messages.getString("startProTrial.text"))
            actionButton.setChipText(messages.getString("altCommunity.text"))
            actionButton.setOnAction { event -> activateTrial(this@LicenseBadge, event) }
        } else if (state is LicensedFloatingState) {
            if (showAbout) {
                source = "floating-about"
                actionButton.setOfferText(messages.getString(floatingMessageByEdition(state.edition)))
                actionButton.setChipText(messages.getString("altRegistered.text"))
                actionButton.setOnAction { event -> showFloatingAbout(this@LicenseBadge, event) }
            }
        } else if (state is NoLicenseFloatingState) {
            source = "floating-validating"
            actionButton.setOfferText(messages.getString("validatingFloatingLicense.text"))
            // No click action while the floating license is being validated.
            actionButton.setOnAction(null)
        } else if (state is CommunityState) {
            source = "community-purchase"
            actionButton.setOfferText(messages.getString("getPro.text"))
            actionButton.setChipText(messages.getString("altCommunity.text"))
            actionButton.setOnAction { event -> showCommunityPurchase(this@LicenseBadge, state, event) }
        } else {
            // Any state type not matched above throws instead of leaving the badge half set.
            throw NoWhenBranchMatchedException()
        }
        // Runs after the texts are set, so visibility follows the new offer text.
        actionButton.updateOfferVisibility()
    }

    /**
     * Clicks are logged only for a badge on the welcome scene. Each handler calls this before
     * acting, so the log shows the source set by the latest refresh.
     */
    private fun trackClick() {
        if (scene is WelcomeWindow) {
            log.info { describeWelcomeClick(this) }
        }
    }

    /**
     * 0 gives the "today" text and 1 gives "tomorrow". Any other value, negative ones included,
     * uses the days text, e.g. "5".
     */
    private fun trialEndsMessage(daysLeft: Long): String {
        return when (daysLeft) {
            0L -> messages.getString("trialEndsToday.text")
            1L -> messages.getString("trialEndsTomorrow.text")
            else -> messages.getString("trialEndsInDays.text", daysLeft.toString())
        }
    }

    private fun messageByEdition(edition: LicenseEdition): String {
        return when (edition) {
            LicenseEdition.ARCHITECT -> "licensedArchitect.text"
            LicenseEdition.PRO -> "licensedPro.text"
        }
    }

    private fun floatingMessageByEdition(edition: LicenseEdition): String {
        return when (edition) {
            LicenseEdition.ARCHITECT -> "licensedArchitectFloating.text"
            LicenseEdition.PRO -> "licensedProFloating.text"
        }
    }

    // Opens the link unless the current workspace does not allow it.
    private fun openUrl(url: String) {
        // Scenes that are not a Workspace always open the link.
        val workspace = scene as? Workspace
        if (workspace != null && workspace.isLocked()) {
            return
        }
        BrowserLauncher.openUrl(scene, url)
    }

    /**
     * A .dbs file opens only in a licensed state, and otherwise the license dialog for the
     * MODEL_FILE feature is shown. Other files open in a new workspace on the FX thread.
     */
    fun openFile(file: File) {
        if (file.name.endsWith(".dbs")) {
            if (LicenseFacade.state.isLicensed) {
                DialogHost(scene, file).run()
            } else FxSupport.runOnFxThread(Runnable { LicenseDialog(scene.window, Feature.MODEL_FILE.tier, Feature.MODEL_FILE).showDialog() })
        } else {
            FxSupport.runOnFxThread(Runnable { openInWorkspace(file, this) })
        }
    }

    companion object WindowUtils {
        val log = ServiceLogger(LogManager.getLogger(classNameOf(WindowUtils::class.java)))

        // The welcome scene, set when a badge is created for it.
        private var mainScene: WelcomeWindow? = null

        private fun openInWorkspace(file: File, badge: LicenseBadge) {
            // When no workspace is returned, nothing is loaded.
            val workspace = Workspace.openProject(Project(file.name), badge.scene.window)
            workspace?.load(file, null, false)
        }

        /**
         * A null source, for example in a quiet trial, is logged as "unknown".
         */
        private fun describeWelcomeClick(badge: LicenseBadge) = "Welcome purchase click: " + (badge.source ?: "unknown")

        private fun renewLicense(badge: LicenseBadge, info: LicenseInfo2, event: ActionEvent) {
            badge.trackClick()
            badge.openUrl(info.registrationMethod)
        }

        private fun upgradeLicense(badge: LicenseBadge, licensedInfo: LicenseInfo3, event: ActionEvent) {
            badge.trackClick()
            badge.openUrl(RenewalUrls.redirectUrl(licensedInfo.id))
        }

        private fun showAboutDialog(badge: LicenseBadge, event: ActionEvent) {
            badge.trackClick()
            AboutDialog(badge.scene.window).showDialog()
        }

        private fun showTrialBadge(badge: LicenseBadge, state: BaseLicenseState, event: ActionEvent) {
            badge.trackClick()
            // The cast holds because this handler is attached only in the TrialState branch. Trial
            // status is rebuilt at click time, not taken from the last refresh.
            val trialStatus = LicenseManager.createTrialStatus(state as TrialState)
            ProTrialDialog(badge.scene, trialStatus, trialStatus.usage, "badge").showDialog()
        }

        private fun resumeTrial(badge: LicenseBadge, event: ActionEvent) {
            badge.trackClick()
            // Signals the state machine first, then confirms to the user. The badge itself is not
            // refreshed here.
            LicenseFacade.stateMachine.onTrialResumed()
            badge.messages.showMessage(badge.scene, "trialResumed")
        }

        private fun activateTrial(badge: LicenseBadge, event: ActionEvent) {
            badge.trackClick()
            WindowUtils.reloadLicense()
            badge.messages.showMessage(badge.scene, "activateTrialSucceed")
        }

        private fun showFloatingAbout(badge: LicenseBadge, event: ActionEvent) {
            badge.trackClick()
            AboutDialog(badge.scene.window).showDialog()
        }

        private fun showCommunityPurchase(badge: LicenseBadge, state: BaseLicenseState, event: ActionEvent) {
            badge.trackClick()
            // The cast holds because this handler is attached only in the CommunityState branch.
            val licenseInfo = LicenseManager.trialStateStore.statusForCommunity(state as CommunityState)
            ProTrialDialog(badge.scene, null, licenseInfo, "badge").showDialog()
        }

        @JvmStatic
        fun reloadLicense() {
            LicenseFacade.stateMachine.onTrialStarted()
        }

        @JvmStatic
        fun exitApplication(): Boolean {
            mainScene?.logClosed("appClosed")
            mainScene = null
            // Iterates over a copy, because hiding a window removes it from the live
            // Stage.getWindows list.
            for (window in ArrayList(Stage.getWindows())) {
                if (window is Stage) {
                    val workspace = window.scene
                    if (workspace is Workspace) {
                        if (workspace.isClosed()) {
                            window.hide()
                        } else {
                            return false
                        }
                    } else {
                        window.hide()
                    }
                } else {
                    window.hide()
                }
            }
            Platform.exit()
            return true
        }

        @JvmStatic
        fun toggleMainWindow(bringToFront: Boolean) {
            val welcome = mainScene ?: return
            val scene = welcome.window
            if (scene !is Stage) return
            val projectScene = findProjectScene()
            if (projectScene == null) {
                if (!scene.isShowing) {
                    welcome.refresh()
                    scene.show()
                }
            } else {
                val projectWindow = projectScene.window
                if (scene.isShowing) {
                    if (projectWindow is Stage) {
                        projectWindow.toFront()
                        projectWindow.requestFocus()
                    }
                    scene.hide()
                } else if (bringToFront) {
                    if (projectWindow is Stage) {
                        projectWindow.toFront()
                    }
                }
            }
        }

        // The last showing project scene in window order.
        private fun findProjectScene(): Workspace? {
            var projectScene: Workspace? = null
            for (window in Stage.getWindows()) {
                if (window is Stage) {
                    val scene = window.scene
                    if (scene is Workspace) {
                        if (scene.window.isShowing) {
                            projectScene = scene
                        }
                    }
                }
            }
            return projectScene
        }

        // Return the open project scene or the welcome scene.
        fun currentScene(): Scene? {
            // A showing project scene is preferred over a showing welcome scene, each being the
            // last one in window order. Returns null when neither is showing.
            var welcomeScene: WelcomeWindow? = null
            var projectScene: Workspace? = null
            for (window in Stage.getWindows()) {
                if (window is Stage) {
                    val scene = window.scene
                    if (scene is Workspace) {
                        if (scene.window.isShowing) {
                            projectScene = scene
                        }
                    }
                    if (scene is WelcomeWindow) {
                        if (scene.window.isShowing) {
                            welcomeScene = scene
                        }
                    }
                }
            }
            return if (projectScene != null) {
                projectScene
            } else {
                welcomeScene
            }
        }

        @JvmStatic
        fun refreshScenes() {
            // Uses Window.getWindows, so non-Stage windows with a LicensedScene are refreshed too.
            for (window in Window.getWindows()) {
                if (window.getScene() is LicensedScene) {
                    (window.getScene() as LicensedScene).refresh()
                }
            }
        }
    }
}
