/*
 * Builds the startup welcome scene and shows it on the given stage. The scene has a sidebar with
 * the logo, tab switcher, progress bar and purchase card, and a page area with a header above the
 * selected tab's content. The license state read from LicenseFacade decides which licensing cards
 * appear and whether the reopen tab is added. Close requests go through exitOfferPolicy, which can
 * keep the window open and show a start-choice dialog. Cards are created with keys that match the
 * @ActionMethod methods below, such as licensingRenew, and the sample actions first pass through
 * sampleTask.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.CommunityEvaluableState
import com.alravia.dbschema.sys.licensing.states.ExpiredState
import com.alravia.dbschema.sys.licensing.states.TrialState

import java.io.File
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import javafx.concurrent.Task
import javafx.event.ActionEvent
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.geometry.Side
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.image.ImageView
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.stage.Stage

import org.apache.logging.log4j.LogManager

/**
 * The scene root is an empty VBox sized 1150 by 720; init fills it and installs the scene on the
 * stage.
 */
class WelcomeWindow(stage:Stage, file: File?):LicensedScene(VBox(), 1150.0, 720.0), TipCallback {

    private val projectFile = file
    /**
     * One instance is shared by every tab, flag, card, string lookup and background task, and it
     * receives this window as its second argument.
     */
    private val pageBuilder = Localizer2(WelcomeWindow::class, this)
    fun getPageBuilder(): Localizer2 = pageBuilder
    private val cardLayout = PurchaseButton(CardStyle.CARD)
    /**
     * Its flags supply the tour and documentation cards and the reopen action, and its source key
     * is what logPurchaseShown reports.
     */
    private val welcomeGrid = MainMenu(this, pageBuilder, null, cardLayout, true, "welcomeGrid")
    /**
     * Set by createTile to the tutorials card; until then sampleModels has no anchor and returns
     * null.
     */
    private var sampleNode: Node? = null
    /**
     * The first callback runs the "reopenModelChooseFile" action through welcomeGrid's flags; the
     * second passes the chosen history entry's file to openModel.
     */
    private val reopenButton = RecentFilesPane(AiSettings.projects, { welcomeGrid.flags.run("reopenModelChooseFile") }, { openModel(it.file) })
    /**
     * It is declared without a value and assigned exactly once in init, after welcomeGrid exists.
     */
    private val newProjectPanel: WelcomePane2
    /**
     * logClosed subtracts this from a later clock reading and divides by 1000 to log seconds, e.g.
     * 90500 elapsed gives "90s".
     */
    private val startTime = LicenseManager.clock.now()
    /**
     * Makes logClosed report only the first close reason.
     */
    private var closed = false
    private var lastPage: String? = null
    /**
     * Passed to exitOfferPolicy.decide, so the exit offer knows whether the user got as far as
     * opening a project.
     */
    private var projectOpened = false

    /**
     * Each lambda reads or writes settings when the policy calls it, so it sees the start count
     * and shown flag as they stand at close time, not at construction.
     */
    private val exitOfferPolicy = TrialOfferPolicy(
        currentProjectCount = { AppSettings2.startCount.getInt() },
        userId = { AppSettings2.installationId.getValue().orEmpty() },
        offerShownInThisRun = { AppSettings2.welcomeExitOfferShown.isTrue() },
        markOfferShown = { AppSettings2.welcomeExitOfferShown.setTrue() }
    )

    /**
     * Computed once at construction: it holds a value only when the license has expired and a key
     * exists, and addRenewalRows and licensingRenew both read it.
     */
    private val renewalInfo = if (LicenseFacade.state is ExpiredState) LicenseFacade.licenseKey?.let { LicenseInfo2(it) } else null

    init {
        // The dialog id is registered only when pageBuilder returns one.
        pageBuilder.getDialogId()?.let { DialogIdTracker.setDialogId(stage, root, it) }
        val windowBox = (root as VBox).addStyleClasses("welcome-window")
        val agent = CancellableProgressBar().addStyleClasses("progressBar")
        pageBuilder.attach(agent)
        agent.bindManagedToVisible()
        // The condition is a lambda re-evaluated on each refreshFlags, so the trial action
        // annotated with this flag follows later license changes.
        pageBuilder.registerFlag("flagCanActivateTrial"){LicenseFacade.state is CommunityEvaluableState}
        pageBuilder.refreshFlags()
        stylesheets.addAll(Theme.current.stylesheets())
        // Incremented on every construction; exitOfferPolicy reads the same counter as
        // currentProjectCount.
        AppSettings2.startCount.increment()

        newProjectPanel = welcomeGrid.createWelcomePane(function = { name: String -> openSample(name) })

        val newProjectTab = NamedNodePair("newProject", applyPadding(newProjectPanel), newProjectPanel.takeDescription())
        val reopenTab = NamedNodePair("reopenProject", applyPadding(reopenButton))

        val licensingRows = SelectionHandler(ViewLayout.LIST)
        val licenseState = LicenseFacade.state
        // The top licensing card depends on the state, and other states add none; purchase and
        // activate follow in every case. E.g. an expired auto-renewal license gives: renewal
        // failed, refresh, purchase, activate.
        when (licenseState) {
            is TrialState -> licensingRows.addCard(createTrialRow(LicenseManager.createTrialStatus(licenseState)))
            is CommunityEvaluableState -> {
                val activateTrial = pageBuilder.cardButton("licensingActivateProTrial")
                activateTrial.styleClass.add("main")
                licensingRows.addCard(activateTrial)
            }
            is ExpiredState -> addRenewalRows(licensingRows)
            else -> {}
        }
        licensingRows.addCard(pageBuilder.cardButton("licensingPurchase"))
        licensingRows.addCard(pageBuilder.cardButton("licensingActivatePro"))
        val licensingTab = NamedNodePair("licensing", applyPadding(licensingRows))

        val gridRows = SelectionHandler(ViewLayout.GRID)
        gridRows.addCard(welcomeGrid.flags.cardButton("quickTour$"))
        // createTile also records this card as sampleNode, the anchor for the sample menu.
        gridRows.addCard(createTile("sampleModels\$tutorials", true))
        gridRows.addCard(welcomeGrid.flags.cardButton("videoTour$"))
        gridRows.addCard(welcomeGrid.flags.cardButton("documentation$"))
        val tutorialsTab = NamedNodePair("tutorials", applyPadding(gridRows))

        // Starting order is new project, licensing, tutorials; inserting at index 1 puts the
        // reopen tab second.
        val pages = mutableListOf(newProjectTab, licensingTab, tutorialsTab)
        val historyEntries = AiSettings.projects.entries
        val missingCount = historyEntries.count { !it.file.exists() }
        // The reopen tab is added when the license opens model files (a trial does): its first row
        // opens a saved file, the others the history files that still exist.
        if (LicenseFacade.isEditionAtLeast(Feature.MODEL_FILE.tier)) {
            pages.add(1, reopenTab)
        }
        if (LicenseFacade.state is ExpiredState && licensingTab !in pages) pages.add(licensingTab)
        val tabs = TabSwitcher(pageBuilder, pages)
        // The callback selects the chosen theme and refreshes styling; the listener registered
        // after it keeps the switch in step when the theme changes elsewhere.
        val themeSwitch = ThemeSwitch(
            pageBuilder,
            listOf(Theme.Architect, Theme.Dark, Theme.Moonlight),
            { Theme.current },
            { hb ->
                log.info { "Welcome theme switched: ${hb.name}" }
                hb.select()
                Theme.refresh()
            }
        )
        Theme.addChangeListener { themeSwitch.updateSelection() }
        val holder = TabContentHolder(pageBuilder, themeSwitch)
        val pane = BorderPane()
        // The header holder and the center must change together, so both the first display and the
        // selection listener go through this lambda.
        val showTab: (NamedNodePair) -> Unit = { tab ->
            holder.setPage(tab)
            pane.center = tab.primary
        }
        showTab(tabs.selectedPage)
        log.info { "Reopen history: ${historyEntries.size} entries, $missingCount missing" }
        log.info { "Welcome tab shown: ${tabs.selectedPage.label}" }
        tabs.selectedPageProperty.addListener { _, _, newTab ->
            showTab(newTab)
            log.info { "Welcome tab switched: ${newTab.label}" }
        }
        refresh()

        val menuBar = WelcomeMenuBarFactory.createMenuBar(pageBuilder, welcomeGrid.flags)
        val addChildren = VBox().addStyleClasses("welcome-sidebar").addChildren(createLogo(), tabs, GrowingVBox(), agent, cardLayout)
        addChildren.prefWidth = 240.0
        addChildren.minWidth = 240.0
        VBox.setVgrow(pane, Priority.ALWAYS)
        // The vignette is stacked behind the header holder.
        val headerHolder = StackPane(VignettePane(12.0, 240.0, 0.15, 0.7, "header-dot"), holder).addStyleClasses("welcome-page-header-holder")
        val pageArea = VBox().addStyleClasses("welcome-page-area").addChildren(headerHolder, pane)
        HBox.setHgrow(pageArea, Priority.ALWAYS)
        val dragResizer = DraggablePane(menuBar)
        val mainRow = HBox().addStyleClasses("welcome").addChildren(addChildren, pageArea)
        VBox.setVgrow(mainRow, Priority.ALWAYS)
        windowBox.children.addAll(dragResizer, mainRow)
        // The title stays bound, so it updates whenever the marked property changes.
        stage.titleProperty().bind(titleBinding(DrivenInstanceMarks.markedProperty(), AboutDialog.describeBuild()))
        stage.scene = this
        stage.icons.addAll(
            listOf(
                FontIcons.fontIcon("icons/DbSchema32.png").image,
                FontIcons.fontIcon("icons/DbSchema48.png").image,
                FontIcons.fontIcon("icons/DbSchema64.png").image,
                FontIcons.fontIcon("icons/DbSchema128.png").image
            )
        )
        // Only OFFER consumes the event, which keeps the stage open while the dialog is shown;
        // HOLD_OUT and QUIT let it close after close(), differing only in the log line.
        stage.setOnCloseRequest { event ->
            when (exitOfferPolicy.decide(projectOpened)) {
                ExitChoice.OFFER -> {
                    event.consume()
                    onExitRequest(stage)
                }
                ExitChoice.HOLD_OUT -> {
                    log.info { "Welcome exit offer: held out" }
                    close()
                }
                ExitChoice.QUIT -> close()
            }
        }
        // The welcome window is hidden once a project has been opened
        stage.showingProperty().addListener { _, _, shown ->
            if (!shown) {
                // This is set before logging, and logClosed keeps its first reason, so a later app
                // close still reports "projectOpened".
                projectOpened = true
                logClosed("projectOpened")
            } else Theme.refresh() // shown again: the theme chosen meanwhile in a project window
        }

        // The stage is shown before StartupTask runs with the optional project file.
        stage.show()
        stage.toFront()
        pageBuilder.runTask(StartupTask(projectFile, welcomeGrid))
    }

        /**
         * Builds a 34-pixel cube image beside a two-part wordmark, with the slogan under them.
         */
        private fun createLogo(): Node {
            val logoIcon = FontIcons.fontIcon("icons/welcome/cube@2x.png").image
            val cube = ImageView(logoIcon).apply {
                fitWidth = 34.0
                fitHeight = 34.0
                isPreserveRatio = true
                isSmooth = true
            }
            val wordmark = alignHBox(HBox(), Pos.CENTER_LEFT).addChildren(
                addStyleClasses(pageBuilder.node("logoDb"), "logo-db"),
                addStyleClasses(pageBuilder.node("logoSchema"), "logo-schema")
            )
            val mark = alignHBox(HBox(8.0), Pos.CENTER_LEFT).addChildren(cube, wordmark)
            val slogan = pageBuilder.node("sloganLogo")
            return addStyleClasses(VBox(2.0, mark, slogan), "welcome-logo")
        }

    /**
     * -1.0 is Region.USE_COMPUTED_SIZE, so the region sizes to its content inside the shared
     * padding.
     */
    private fun applyPadding(region: Region): Region {
        region.padding = regionPadding
        region.prefWidth = -1.0
        return region
    }

    companion object {

        /**
         * The logger is named after WelcomeMenuBarFactory, so welcome events are logged under that
         * class's name.
         */
        internal val log = ServiceLogger(LogManager.getLogger(classNameOf(WelcomeMenuBarFactory::class.java)))

        /**
         * 4 on top, 16 at the bottom and 24 on each side.
         */
        private val regionPadding = Insets(4.0, 24.0, 16.0, 24.0)

    }

    private fun openModel(file: File) {
        log.info { "> reopenHistoryFile" }
        // Without the MODEL_FILE edition, no file is opened. The license dialog for the MODEL_FILE feature is
        // shown instead.
        if (LicenseFacade.isEditionAtLeast(Feature.MODEL_FILE.tier)) pageBuilder.runTask(DialogHost(this, file))
    else LicenseDialog(window, Feature.MODEL_FILE.tier, Feature.MODEL_FILE).showDialog()
    }

    /**
     * Called for scene refreshes: it reloads the reopen list, the menu and the flags, then reports
     * the purchase key if it changed.
     */
    override fun refreshContent() {
        reopenButton.refresh()
        welcomeGrid.refreshMenu()
        pageBuilder.refreshFlags()
        logPurchaseShown()
    }

    /**
     * Logs only when the key differs from the last one, e.g. keys A, A, B produce two lines; a
     * null source logs nothing.
     */
    private fun logPurchaseShown() {
        val key = welcomeGrid.source ?: return
        if (key != lastPage) {
            lastPage = key
            log.info { "Welcome purchase shown: $key" }
        }
    }

    /**
     * Public and idempotent: after the first call the flag turns every later call into a no-op.
     */
    fun logClosed(reason: String) {
        if (closed) return
        closed = true
        val elapsed = (LicenseManager.clock.now() - startTime) / 1000
        log.info { "Welcome closed: $reason, ${elapsed}s" }
    }

    /**
     * Logs the close reason, then installs the close trigger through MainMenu.
     */
    private fun close() {
        logClosed("appClosed")
        MainMenu.install(CloseTrigger.WELCOME_CLOSE)
    }

    /**
     * The close event was consumed, so a dismissed dialog (null choice) must close and hide the
     * stage here; every other choice starts an activity and leaves the window open.
     */
    private fun onExitRequest(stage: Stage) {
        log.info { "Welcome exit offer: shown" }
        val choice = StartChoiceDialog(window).showDialog().orElse(null)
        if (choice == null) {
            log.info { "Welcome exit offer: quit" }
            close()
            stage.hide()
            return
        }
        log.info { "Welcome exit offer: ${choice.toSlug()}" }
        when (choice) {
            WelcomeSection.DESIGN -> welcomeGrid.openFlow("LogicalDesign", "welcomeExitOffer")
            WelcomeSection.SAMPLE -> openSample("Sqlite")
            WelcomeSection.TOUR -> welcomeGrid.quickTour()
            // BASICS runs the SQL tutorial through updateStyleClasses.
            WelcomeSection.BASICS -> updateStyleClasses()
        }
    }

    /**
     * Returns null when the tutorials card was never created; otherwise the sample task that opens
     * the menu under that card.
     */
    @ActionMethod
    fun sampleModels(): Task<*>? {
        val node = sampleNode ?: return null
        return sampleTask { this.showRecentMenu(node) }
    }

    /**
     * sampleTask may return null, and in that case nothing is run.
     */
    private fun openSample(name: String) {
        log.info { "Welcome sample opened: $name" }
        sampleTask {pageBuilder.runTask(DialogHost(this, SampleDatabases.resolveSampleFile(name)))}?.let { pageBuilder.runTask(it) }
    }

    /**
     * Opens the SQL tutorial on the "Sqlite" sample, run through sampleTask like the other sample
     * actions.
     */
    override fun updateStyleClasses() {
        val task = sampleTask {
            pageBuilder.runTask(SqlTutorialAction(this, SampleDatabases.resolveSampleFile("Sqlite")))
        }
        if (task != null) pageBuilder.runTask(task)
    }

    @ActionMethod("flagCanActivateTrial")
    fun licensingActivateProTrial() {
        LicenseBadge.reloadLicense()
        pageBuilder.showMessage(this, "licensingProTrialActivated")
    }

    @ActionMethod
    fun licensingTrialActive() {
        // Does nothing unless the license is currently a trial.
        val state = LicenseFacade.state as? TrialState ?: return
        val status = LicenseManager.createTrialStatus(state)
        ProTrialDialog(this, status, status.usage, "welcome").showDialog()
    }

    /**
     * Builds the highlighted trial card: the badge shows days left and the description shows the
     * end date in the medium localized format.
     */
    private fun createTrialRow(trialStatus: TrialStatus): CardButton {
        val button = pageBuilder.cardButton("licensingTrialActive", trialBadgeText(trialStatus))
        button.styleClass.add("main")
        val formattedDate = trialStatus.endDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
        button.descriptionLabel.text = pageBuilder.getString("licensingTrialActive.description.text", formattedDate)
        return button
    }

    /**
     * 0 maps to the today badge and 1 to the tomorrow badge; any other value, e.g. 5, fills
     * badgeDays with "5".
     */
    private fun trialBadgeText(trialStatus: TrialStatus): String {
        val daysLeft = trialStatus.daysLeft
        return when (daysLeft) {
            0L -> pageBuilder.getString("badgeToday.text")
            1L -> pageBuilder.getString("badgeTomorrow.text")
            else -> pageBuilder.getString("badgeDays.text", daysLeft.toString())
        }
    }

    /**
     * With no renewal info nothing is added. Auto-renewal licenses get a highlighted failure card
     * and a refresh card; others get a highlighted renew card.
     */
    private fun addRenewalRows(container: SelectionHandler) {
        val info = this.renewalInfo ?: return
        if (info.isAutoRenewal) {
            val failed = pageBuilder.cardButton("licensingAutomaticRenewalFailed")
            failed.styleClass.add("main")
            container.addCard(failed)
            container.addCard(pageBuilder.cardButton("licensingRefreshLicense"))
        } else {
            val primary = pageBuilder.cardButton("licensingRenew")
            primary.styleClass.add("main")
            container.addCard(primary)
            // Without a coverage end only the renew card is added; otherwise a card with the
            // long-format date follows.
            val coverageEnd = info.coverageEnd ?: return
            val olderVersion = pageBuilder.cardButton("licensingOlderVersion")
            val formattedDate = coverageEnd.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
            olderVersion.descriptionLabel.text = pageBuilder.getString("licensingOlderVersion.description.text", formattedDate)
            container.addCard(olderVersion)
        }
    }

    @ActionMethod
    fun licensingRenew() {
        // Falls back to the customer support URL when there is no renewal info or no registration
        // method.
        BrowserLauncher.openUrl(this, renewalInfo?.registrationMethod ?: CustomerSupportUrl.instance.customerSupportUrl)
    }

    @ActionMethod
    fun licensingAutomaticRenewalFailed() {
        BrowserLauncher.openUrl(this, CustomerSupportUrl.instance.customerSupportUrl)
    }

    @ActionMethod
    fun licensingOlderVersion() {
        BrowserLauncher.openUrl(this, SiteUrls.getArchiveUrl())
    }

    @ActionMethod
    fun licensingRefreshLicense(): Task<*>? {
        return LicenseRefreshTask(this)

    }

    @ActionMethod
    fun licensingActivatePro() {
        ActivationDialog(this).showDialog()
    }

    @ActionMethod
    fun licensingPurchase() {
        BrowserLauncher.openUrl(this, pageBuilder.getString("licensingPurchase.url"))
    }

    @ActionMethod
    fun iso27001() {
        BrowserLauncher.openUrl(this, pageBuilder.getString("iso27001.url"))
    }

    /**
     * Hands ensureSamples the action, a check whether a BackgroundTask2 is already running, and a
     * factory for a retry download task; its result, possibly null, is returned unchanged.
     */
    private fun sampleTask(function: () -> Unit): Task<*>? {
        return SampleDatabases.ensureSamples(function, { pageBuilder.isRunning(BackgroundTask2::class.java) }, { target -> RetryDownloadTask(this, target) })
    }

    private fun showRecentMenu(node: Node) {
        // Lists only samples already found; with none, no menu is shown. The menu opens below the
        // node, shifted 80 right and 30 up.
        val menuItems = SampleDatabases.createMenuItems(SampleDatabases.findExistingSamples()) { samplePath -> pageBuilder.runTask(DialogHost(this, samplePath)) }
        if (menuItems.isEmpty()) return
        ContextMenu().apply {
            styleClass.addAll("font-welcome", "font-xl")
            items.addAll(menuItems)
        }.show(node, Side.BOTTOM, 80.0, -30.0)
    }

    /**
     * Every tile made here becomes sampleNode, so the last one created anchors the sample menu.
     */
    private fun createTile(name: String, primary: Boolean): CardButton {
        val button = pageBuilder.cardButton(name)
        if (primary) button.styleClass.add("main")
        sampleNode = button
        return button
    }
}
