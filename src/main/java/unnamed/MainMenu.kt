/*
 * Backs the main menu's actions: each annotated method opens a dialog, a browser page or a task,
 * or toggles window state. Flags registered in init and named in the ActionMethod annotations are
 * predicates over the current UI scale and over hasFullAccess; refreshMenu and showStatus
 * re-evaluate them. Actions that start a flow go through hideThenRun, which hides the parent
 * scene's window and runs the work on a later FX event. The companion holds the routing functions
 * that the welcome pane callbacks and the deferred lambdas call, plus a shared debouncer that runs
 * its work on ChatApi's dispatcher.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.tips.tips.DbsTips
import com.alravia.dbschema.tips.tips.MongoTips
import com.alravia.dbschema.tips.tips.QuickTour

import java.io.File
import java.time.Duration

import javafx.application.Platform
import javafx.scene.Scene
import javafx.stage.Stage

import org.apache.logging.log4j.LogManager

class MainMenu(
    scene: Scene,
    private val taskRunner: Localizer2,
    private val parentScene: Scene? = null,
    purchaseButton: PurchaseButton? = null,
    enabled: Boolean = false,
    private val entryName: String
) : LicenseBadge(scene, purchaseButton, enabled) {

    /**
     * Holds the named flags; they are registered in init and re-evaluated by refreshFlags, which
     * showStatus calls after each scale change.
     */
    val flags = Localizer2(MainMenu::class, this)
    /**
     * Cached scale string, defaulting to 100% when the preference is absent; each flagUiScale
     * predicate compares it with its own literal, so exactly one of them is true when the value is
     * one of the eight listed.
     */
    private var uiScale = PreferenceStore2.getStringOrDefault("UIScaling", "100%")

    init {
        flags.registerFlag("flagUiScale90") { isUiScale90(this) }
        flags.registerFlag("flagUiScale100") { isUiScale100(this) }
        flags.registerFlag("flagUiScale125") { isUiScale125(this) }
        flags.registerFlag("flagUiScale150") { isUiScale150(this) }
        flags.registerFlag("flagUiScale175") { isUiScale175(this) }
        flags.registerFlag("flagUiScale200") { isUiScale200(this) }
        flags.registerFlag("flagUiScale300") { isUiScale300(this) }
        flags.registerFlag("flagUiScale400") { isUiScale400(this) }
        // Tied to hasFullAccess through canDetabulate; the detabulare action names this flag in
        // its annotation.
        flags.registerFlag("flagCanDetabulate") { canDetabulate(this) }
    }

    @ActionMethod
    fun theme() {
        ThemeChooserDialog(scene).showDialog()
    }

    @ActionMethod
    fun intabulare() {
        ActivationDialog(scene).showDialog()
    }

    @ActionMethod("flagCanDetabulate")
    fun detabulare() {
        UnregisterLicenseDialog(scene).showDialog()
    }

    @ActionMethod
    fun technicalSupport() {
        SupportDialog(scene.window).showDialog()
    }

    @ActionMethod
    fun outputLogs() {
        ToolCallServices.openToolCallPanel(scene.window, ToolView.Logs)
    }

    @ActionMethod
    fun manageDrivers() {
        DriverManagerDialog(scene, Dbms.defaultDbms()).showDialog()
    }

    @ActionMethod
    fun aboutDialog() {
        AboutDialog(scene.window).showDialog()
    }

    @ActionMethod
    fun documentation() {
        BrowserLauncher.openUrl(scene, DocumentationUrls.getRootUrl())
    }

    @ActionMethod
    fun dataPrivacy() {
        BrowserLauncher.openUrl(scene, DocumentationUrls.getPrivacyUrl())
    }

    @ActionMethod
    fun upgradeProToArchitect() {
        // Opens the browser only when a hash is present; with none, the action does nothing.
        LicenseFacade.proLicenseHash?.let { hash ->
            BrowserLauncher.openUrl(scene, hash)
        }
    }

    @ActionMethod
    fun quickTour() {
        Paginator(scene, QuickTour(TipId.QuickTour, true))
    }

    @ActionMethod
    fun videoTour() {
        BrowserLauncher.openDocumentation(scene)
    }

    @ActionMethod
    fun help() {
        BrowserLauncher.openPage(scene, "index.html")
    }

    @ActionMethod
    fun textToSpeech() = TextToSpeechDialog(scene.window).showDialog()

    @ActionMethod
    fun messageSend() = MessageSendDialog(scene.window).showDialog()

    @ActionMethod
    fun tipsTricks() {
        // The project is looked up only when the scene is a Workspace; otherwise null is passed to
        // isMongoDb.
        Paginator(scene, if (TreeUnitHelper.isMongoDb((scene as? Workspace)?.project())) MongoTips() else DbsTips())
    }

    @ActionMethod
    fun fullScreen() {
        val window = scene.window
        // Toggles on each call; a window that is not a Stage is left alone, and minimizeStage
        // follows the same pattern for iconifying.
        if (window is Stage) window.isFullScreen = !window.isFullScreen
    }

    @ActionMethod
    fun minimizeStage() {
        val window = scene.window
        if (window is Stage) window.isIconified = !window.isIconified
    }

    fun refreshMenu() {
        flags.refreshFlags()
        updateBadge()
    }

    private fun hideThenRun(function: () -> Unit) {
        // The parent window is hidden first and the action is queued with runLater, so it runs
        // after the current event handler returns, with that window already hidden. Without a
        // parent scene, only the deferral happens.
        parentScene?.window?.hide()
        Platform.runLater { invokeAction(function) }
    }

    @ActionMethod
    fun connectToDatabase() {
        hideThenRun { openDatabaseConnection(this) }
    }

    @ActionMethod
    fun settings() {
        hideThenRun { openSettingsDialog(this) }
    }

    @ActionMethod
    fun openSQLFile() {
        // Passes true so that the chooser dialog opens with openFileByDefault set.
        openProjectChooser(true)
    }

    private fun openProjectChooser(sqlFile: Boolean) {
        hideThenRun { pickProjectFile(this, sqlFile) }
    }

    @LicenseRequirement(feature = Feature.MODEL_FILE)
    @ActionMethod
    fun reopenModelChooseFile() {
        // The chooser is limited to project and project backup formats and returns null on cancel,
        // which is only logged.
        val file = FileDialogs.chooseFile(scene, "Open Design File", FileOperation.open, arrayOf(FileFormat.PROJECT, FileFormat.PROJECT_BACKUP))
        if (file != null) {
            log3.info { reopenPickedMessage() }
            taskRunner.runTask(DialogHost(scene, file))
        } else {
            log3.info { reopenCancelledMessage() }
        }
    }

    @ActionMethod
    fun gitClone() {
        GitCloneDialog(scene.window).showDialog()
    }

    @ActionMethod("flagUiScale90")
    fun uiScale90() {
        showStatus("90%")
    }

    @ActionMethod("flagUiScale100")
    fun uiScale100() {
        showStatus("100%")
    }

    @ActionMethod("flagUiScale125")
    fun uiScale125() {
        showStatus("125%")
    }

    @ActionMethod("flagUiScale150")
    fun uiScale150() {
        showStatus("150%")
    }

    @ActionMethod("flagUiScale175")
    fun uiScale175() {
        showStatus("175%")
    }

    @ActionMethod("flagUiScale200")
    fun uiScale200() {
        showStatus("200%")
    }

    @ActionMethod("flagUiScale300")
    fun uiScale300() {
        showStatus("300%")
    }

    @ActionMethod("flagUiScale400")
    fun uiScale400() {
        showStatus("400%")
    }

    @ActionMethod
    fun language() {
        SettingsDialog(scene, SettingsScope.SETTINGS, AppContext.instance.languagePage()).showDialog()
    }

    private fun showStatus(scale: String) {
        // Picking the current scale does nothing. Example: from 100%, uiScale150 stores 150% and
        // refreshes the flags so that only flagUiScale150 holds; going back to 100% deletes the
        // key instead of storing it, since 100% is the default read at construction.
        if (scale != uiScale) {
            if ("100%" == scale) {
                PreferenceStore2.removeProfileKey("UIScaling")
            } else {
                PreferenceStore2.setString("UIScaling", scale)
            }
            uiScale = scale
            flags.refreshFlags()
            // The scalingInfo message is shown only when the scale actually changes.
            flags.showMessage(scene, "scalingInfo")
        }
    }

    /**
     * Wires the welcome pane to the companion's routing functions: connector lookup per dbms,
     * connect, open by design type, open a model file, and Dbms.defaultDbms as the default key;
     * show set to true calls showDesign before returning.
     */
    fun createWelcomePane(show: Boolean = false, function: ((String) -> Unit)? = null): WelcomePane2 {
        val pane = WelcomePane2(
            flags,
            DbmsGridPane { findConnectors(it) },
            { dbms, connector -> connectToFlow(this, dbms, connector as Connector?) },
            { openFlowByName(this, it) },
            { file, name -> openFileWithName(this, file, name) },
            { defaultProductKey() },
            function
        )
        if (show) pane.showDesign()
        return pane
    }

    fun openFlow(designType: String, entry: String) {
        log3.info { designFlowMessage(entry) }
        // Only LogicalDesign maps to LOGICAL_DESIGN; any other type is checked against MODEL_FILE.
        // Below the required tier a license dialog is shown, and the new project dialog never
        // opens.
        val category = if (designType == "LogicalDesign") Feature.LOGICAL_DESIGN else Feature.MODEL_FILE
        if (!LicenseFacade.isEditionAtLeast(category.tier)) {
            LicenseDialog(scene.window, category.tier, category).showDialog()
        } else {
            hideThenRun { showDesignFlow(this, designType) }
        }
    }

    private fun connectWith(dbms: String, connector: Connector?) {
        hideThenRun { connectFlowWithFallback(this, dbms, connector) }
    }

    private fun openModelFile(file: File, name: String) {
        hideThenRun { showModelMeta(this, file, name) }
    }

    companion object : MainMenuCompanion() {
        private val log3 = ServiceLogger(LogManager.getLogger(classNameOf(MainMenuCompanion::class.java)))
        val supportActions = listOf("technicalSupport", "outputLogs")
        private val timeout: Duration = Duration.ofSeconds(9)
        /**
         * Shared by all menus; it is built with a 9 s timeout and a runner that hands work to
         * ChatApi.dispatcher, and MainMenuCompanion flushes or triggers it.
         */
        val debouncer = CloseDebouncer(timeout, { runOnBackground(it) })

        private fun isUiScale90(menu: MainMenu): Boolean = menu.uiScale == "90%"

        private fun isUiScale100(menu: MainMenu): Boolean = menu.uiScale == "100%"

        private fun isUiScale125(menu: MainMenu): Boolean = menu.uiScale == "125%"

        private fun isUiScale150(menu: MainMenu): Boolean = menu.uiScale == "150%"

        private fun isUiScale175(menu: MainMenu): Boolean = menu.uiScale == "175%"

        private fun isUiScale200(menu: MainMenu): Boolean = menu.uiScale == "200%"

        private fun isUiScale300(menu: MainMenu): Boolean = menu.uiScale == "300%"

        private fun isUiScale400(menu: MainMenu): Boolean = menu.uiScale == "400%"

        /**
         * Full access decides whether the detabulare action is offered.
         */
        private fun canDetabulate(menu: MainMenu): Boolean = menu.hasFullAccess()

        private fun invokeAction(function: () -> Unit) {
            function()
        }

        private fun <T> invokeWith(function: (T) -> Unit, value: T) {
            function(value)
        }

        private fun <T> invokeWithArg(function: (T) -> Unit, value: T) {
            function(value)
        }

        private fun openDatabaseConnection(menu: MainMenu) {
            // Runs the connection flow task through taskRunner, passing entryName along.
            menu.taskRunner.runTask(ConnectionDialog.FLOW.createTask(menu.scene, menu.taskRunner, menu.entryName))
        }

        private fun openSettingsDialog(menu: MainMenu) {
            SettingsDialog(menu.scene, SettingsScope.SETTINGS, AppContext.instance.settingsPage()).showDialog()
        }

        private fun openPickedProject(menu: MainMenu, result: ParseResult) {
            // The project name serves as both constructor arguments; the SQL file is opened with
            // the parsed dbms and charset only if openProject returns a workspace.
            Workspace.openProject(Project(result.projectName(), result.projectName()), menu.scene.window)
                ?.openSqlFile(result.file(), result.dbmsName(), result.charset())
        }

        private fun pickProjectFile(menu: MainMenu, sqlFile: Boolean) {
            // The dialog result is optional, so a cancelled dialog leaves nothing to open.
            OpenSqlFileDialog(menu.scene.window, openFileByDefault = sqlFile).showDialog()
                .ifPresent { openPickedProject(menu, it) }
        }

        private fun reopenPickedMessage(): String = "Reopen chooser: picked"

        private fun reopenCancelledMessage(): String = "Reopen chooser: cancelled"

        private fun findConnectors(dbms: String): List<Connector> = ConnectorManager.connectorsFor(dbms)

        private fun connectToFlow(menu: MainMenu, dbms: String, connector: Connector?) {
            menu.connectWith(dbms, connector)
        }

        private fun openFlowByName(menu: MainMenu, designType: String) {
            menu.openFlow(designType, menu.entryName)
        }

        private fun openFileWithName(menu: MainMenu, file: File, name: String) {
            menu.openModelFile(file, name)
        }

        private fun defaultProductKey(): String = Dbms.defaultDbms()

        private fun showModelMeta(menu: MainMenu, file: File, name: String) {
            DatabaseExportDialog(menu.scene, null, null, DataKind.ModelMeta, file, name).showDialog()
        }

        private fun connectFlowMessage(menu: MainMenu): String = "Connect flow entry: ${menu.entryName}"

        private fun openConnectorFlow(menu: MainMenu, connector: Connector) {
            menu.taskRunner.runTask(ConnectorDialogs.createLearnTask(menu.scene, menu.taskRunner, connector))
        }

        private fun connectFlowWithFallback(menu: MainMenu, dbms: String, connector: Connector?) {
            log3.info { connectFlowMessage(menu) }
            // Shows the connector dialog preselected with the given connector, which may be null;
            // the learn task starts only when a connector comes back.
            ConnectorDialogs.showConnectorDialog(menu.scene, dbms, connector)
                .ifPresent { invokeWithArg({ selected: Connector -> openConnectorFlow(menu, selected) }, it as Connector) }
        }

        private fun designFlowMessage(entry: String): String = "Design flow entry: $entry"

        private fun showDesignFlow(menu: MainMenu, designType: String) {
            NewProjectDialog2(menu.scene, designType).showDialog()
        }

        private fun runOnBackground(function: () -> Unit) {
            // Hands the work to the execute method of ChatApi.dispatcher.
            ChatApi.dispatcher.execute(function)
        }
    }
}
