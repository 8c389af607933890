/*
 * Wires the MCP server feature together as one singleton whose parts are each built lazily, on
 * first use, from services in AppContext and ToolCallServices. The parts are the token store, tool
 * server, lifecycle agent, settings refresh controller and client configurator. start() installs
 * the settings pane suppliers and attaches the settings controller. It then starts the agent on
 * the saved port when the enabled setting is on. The agent is held both as a Lazy and as a
 * delegated property, so stop and running checks can test whether it exists without building it.
 * Server start-up and client configuration run on two separate single daemon threads, while UI
 * work is sent to the JavaFX application thread.
 */
package unnamed

import java.nio.file.Path
import java.time.Duration
import java.time.Instant
import java.time.InstantSource
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javafx.animation.PauseTransition
import javafx.application.Platform
import javafx.scene.Scene
import javafx.stage.Window

object McpServerController
{
    // Public, and backed by the data directory file mcp-server.token, with
    // TokenGenerator::generateToken given as the factory for new token values.
    val tokenStore: SecurityTokenStore by lazy {
        val tokenFactory: () -> String = TokenGenerator::generateToken
        val tokenPath: Path = AppPaths.dataDirectory().resolve("mcp-server.token")
        SecurityTokenStore(tokenPath, tokenFactory)
    }

    // One time source shared by the server, lifecycle agent, file lock and both UI models.
    private val clock: InstantSource = InstantSource.system()

    // Only referenced inside the port starter below, so the tool list and executor are pulled from
    // ToolCallServices when a server is first started.
    private val server: ToolServer by lazy {
        val callPipeline = ToolCallServices.buildPipeline()
        val tools: List<ToolDefinition> = callPipeline.tools
        val toolExecutor: ToolCallRunner = ToolCallServices.executor
        // Wrapped in a lambda so approvalCoordinator is read each time the server asks for it, not
        // captured when the server is built.
        val coordinatorProvider: () -> ToolRunner = { ToolCallServices.approvalCoordinator }
        val windowProvider: WindowResolver = ToolCallServices.windowProvider
        val timeSource: () -> Long = System::nanoTime
        ServerFactory.createServer(tools, toolExecutor, coordinatorProvider, windowProvider, clock, timeSource)
    }

    // Daemon thread, so a pending start never keeps the JVM alive at exit; start tasks run one at
    // a time in submission order.
    private val startExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { command: Runnable ->
            Thread(command, "mcp-server-start").apply {
                this.isDaemon = true
            }
        }
    }

    // kept separately so the server state can be checked without building it
    private val serverAgentLazy: Lazy<ServerLifecycle> = lazy {
        // Passes tokenStore::current as a function rather than a value, so the token is fetched
        // through the store whenever the server calls it.
        val portStarter: (Int) -> McpHttpServer = { port ->
            val portTokenReader: () -> String = tokenStore::current
            ServerFactory.startServer(port, portTokenReader, server)
        }
        val licenseDetector: () -> Boolean = ::licenseHasPro
        val licenseObserver: (() -> Unit) -> Unit = { callback: () -> Unit ->
            LicenseFacade
                .stateMachine
                .addListener(LicenseStateListener(callback))
        }
        // Re-reads the whole tool call log from the data directory on each call and reduces it
        // with ServerLifecycle.lastCallOf; the result may be null.
        val serverStart: () -> Instant? = {
            ServerLifecycle.lastCallOf(ToolCallLogReader(AppPaths.dataDirectory()).readToolCalls())
        }
        val agentStart: () -> Instant? = {
            ToolCallServices.pendingRegistry.latestChangeOf(CallerRole.McpAgent)
        }
        val registryObserver: (() -> Unit) -> Unit = { callback: () -> Unit ->
            ToolCallServices.pendingRegistry.addListener(callback)
        }
        val startRunner: (Runnable) -> Unit = { task: Runnable ->
            startExecutor.execute(task)
        }
        // Handlers are set before the agent is returned, so the first reader of serverAgent gets
        // an agent already hooked to the failure reporter and config store.
        ServerLifecycle(portStarter, licenseDetector, licenseObserver, serverStart, agentStart, registryObserver, clock, startRunner).let { agent ->
            val agentState: () -> IndicatorState = { agent.getState() }
            val hasLicenseChecker: () -> Boolean = { AppContext.licenseStatus().isLicensed() }
            val startFailureReporter = StartFailureReporter(agentState, hasLicenseChecker) {
                // The window lookup runs inside runLater so the window list is read on the JavaFX
                // thread; with no showing window or no scene, nothing is shown.
                Platform.runLater {
                    val startFailureWindow = findActiveWindow()
                    if (startFailureWindow != null) {
                        val startFailureScene = startFailureWindow.scene
                        if (startFailureScene != null) {
                            StartFailureReporter.showStartFailure(startFailureScene)
                        }
                    }
                }
            }
            val stateChangeHandler: () -> Unit = startFailureReporter::onStateChanged
            agent.setOnOpen(stateChangeHandler)
            val settingsNotifier: () -> Unit = {
                AppContext.configStore().notifyListeners()
            }
            // Asks the config store to notify its listeners whenever the agent invokes this
            // handler.
            agent.setOnOpen(settingsNotifier)
            agent
        }
    }

    // Reading this builds the agent; code that must not build it checks
    // serverAgentLazy.isInitialized() instead.
    internal val serverAgent: ServerLifecycle by serverAgentLazy

    private val serverSettings: RefreshController by lazy {
        val mcpSettings = AppContext.mcpServerEnabled()
        val portSetting = AppContext.mcpServerPort()
        val settingsSaver: (Setting) -> Unit = AppContext.configStore()::saveSetting

        val licenseChecker: () -> Boolean = ::licenseHasPro
        // Shows the PRO license check on the FX thread, parented to the focused or first showing
        // window, or to null when none is showing.
        val licenseDialogOpener: () -> Unit = {
            runOnFxThreadNowOrLater {
                LicenseChecker.ensureLicensed(findActiveWindow(), LicenseEdition.PRO)
            }
        }
        val agentStarter: (Int) -> Unit = {
            serverAgent.start(it)
        }
        val stopAction: () -> Unit = McpServerController::stopServerIfBuilt
        // Short-circuits on isInitialized, so an unbuilt agent counts as not running and the check
        // never builds it.
        val runningChecker: () -> Boolean = { serverAgentLazy.isInitialized() && serverAgent.active }
        val controller = RefreshController(mcpSettings, portSetting, settingsSaver, licenseChecker, licenseDialogOpener, agentStarter, stopAction, runningChecker)

        controller
    }

    private val configManager: ClientConfigurer by lazy {
        val environmentGetter: (String) -> String? = System::getenv
        val configClientPaths = ClientConfigPaths(AppPaths.userDirectory(), environmentGetter, getPlatform(), Path.of("/"))
        // The lock waits by blocking its calling thread with Thread.sleep for each requested
        // duration.
        val configFileLock = FileLock2(clock) { duration: Duration ->
            Thread.sleep(duration)
        }
        McpConfigManager(configClientPaths, configFileLock)
    }

    // A separate daemon thread from the start executor, so client configuration tasks never queue
    // behind a server start.
    private val configExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { command: Runnable ->
            Thread(command, "mcp-client-configure").apply {
                this.isDaemon = true
            }
        }
    }

    private val clientConfigurator: McpSettingsFactory by lazy {
        // Reading serverAgent here builds the lifecycle agent if it does not exist yet.
        val lifecycle: Indicator = serverAgent
        val clientSettings = AppContext.mcpServerPort()
        val settingsSaver: (Setting) -> Unit = AppContext.configStore()::saveSetting
        val tokens: SecurityTokenStore = tokenStore
        val clientStatusResolver: ClientConfigurer = configManager
        val currentClock: InstantSource = clock
        val zoneId: ZoneId = ZoneId.systemDefault()
        // Same system zone and FORMAT-category locale as createUiModel uses.
        val locale: Locale = Locale.getDefault(Locale.Category.FORMAT)
        val clientTaskRunner: (Runnable) -> Unit = { command: Runnable ->
            configExecutor.execute(command)
        }
        val clipboardWriter: (String) -> Unit = { text -> FxSupport.copyToClipboard(text) }
        val regenerateConfirmation: (Scene) -> Boolean = SettingsPanel.Companion::confirmRegenerate
        val dialogOpener: (Window) -> Unit = { dialogParent ->
            ToolCallServices.openDefaultToolCallPanel(dialogParent)
        }
        val controller: McpSettingsFactory
        controller =
            McpSettingsFactory(
                lifecycle, clientSettings, settingsSaver, tokens, clientStatusResolver, currentClock, zoneId, locale, clientTaskRunner, clipboardWriter, regenerateConfirmation, dialogOpener
            )
        controller
    }

    // For example, with the enabled setting true and port 3000 saved, start(3000) is called on the
    // agent, building it; with it false, this method never reads serverAgent.
    fun start()
    {
        AppContext.serverPaneSlot().supplier = { clientConfigurator.createSettingsPanel() }
        AppContext.clientsPaneSlot().supplier = { clientConfigurator.createSettingsNode() }

        serverSettings.attach()

        if (AppContext.mcpServerEnabled().getValue()) {
            val mcpServerPort = AppContext.mcpServerPort().getValue()
            serverAgent.start(mcpServerPort)
        }
    }

    // Stops only an agent that was already built, so calling this when no server was ever started
    // does not create one.
    fun stopServerIfBuilt()
    {
        val mcpServerAgent = serverAgentLazy
        if (mcpServerAgent.isInitialized()) {
            serverAgent.stop()
        }
    }

    // Returns a new badge on each call; all badges share the one agent, pending registry and
    // clock.
    fun createUiModel(): McpBadgeButton
    {
        val agentStatus: () -> IndicatorState = { serverAgent.getState() }

        val addAgentListener: (() -> Unit) -> Unit = { onChange ->
            serverAgent.setOnOpen(onChange)
        }

        val removeAgentListener: (() -> Unit) -> Unit = { onChange ->
            serverAgent.setOnClose(onChange)
        }

        val hasLicense: () -> Boolean = { AppContext.licenseStatus().isLicensed() }

        val licenseWatcher: (() -> Unit) -> Unit = { onChange ->
            AppContext.licenseStatus().addListener(onChange)
        }

        val removeLicenseWatcher: (() -> Unit) -> Unit = { onChange ->
            AppContext.licenseStatus().removeListener(onChange)
        }

        val requestRegistry: InFlightToolCalls = ToolCallServices.pendingRegistry

        // Returns the project name of the first store entry for the connection id, or null when
        // there is no entry or no project.
        val projectNameProvider: (String) -> String? = { connectionId ->
            val currentStore = ToolCallServices.store
            val windows = currentStore.findByKey(connectionId)
            val windowsFirst = windows.firstOrNull()
            val windowsProject = windowsFirst?.project
            val projectProperty = windowsProject?.name
            projectProperty
        }

        val settingsOpener: (Scene) -> Unit = { ownerScene ->
            SettingsDialog(ownerScene, SettingsScope.SETTINGS, AppContext.settingsRegistry()).showDialog()
        }

        val currentClock = clock

        val defaultZoneId = ZoneId.systemDefault()

        val appLocale: Locale = Locale.getDefault(Locale.Category.FORMAT)

        val fxRunner: (() -> Unit) -> Unit = McpServerController::runOnFxThreadNowOrLater

        // Converts to whole milliseconds for a one-shot PauseTransition, e.g. 1500 ms becomes
        // Duration.millis(1500.0); any sub-millisecond part is dropped, and the action runs on the
        // FX thread when the pause ends.
        val onTimer: (Duration, () -> Unit) -> Unit = { duration, action ->
            val pauseDuration = javafx.util.Duration.millis(duration.toMillis().toDouble())
            val pauseAction = PauseTransition(pauseDuration)
            pauseAction.setOnFinished {
                action()
            }
            pauseAction.play()
        }
        val statusBadge = McpBadgeButton(
            agentStatus,
            addAgentListener,
            removeAgentListener,
            hasLicense,
            licenseWatcher,
            removeLicenseWatcher,
            requestRegistry,
            projectNameProvider,
            settingsOpener,
            currentClock,
            defaultZoneId,
            appLocale,
            fxRunner,
            onTimer)
        return statusBadge
    }

    private fun getPlatform(): OperatingSystem
    {
        // Windows is checked before macOS; any other system is treated as Linux.
        return when {
            OsPlatform.isWindows -> OperatingSystem.WINDOWS
            OsPlatform.isMac -> OperatingSystem.MACOS
            else -> OperatingSystem.LINUX
        }
    }

    private fun findActiveWindow(): Window?
    {
        // Hidden windows are filtered out first, so a focused but hidden window is never chosen;
        // the fallback is the first showing window, else null.
        val windows = Window.getWindows().filter { it.isShowing == true }
        var w = windows.firstOrNull { it.isFocused }
        if (w == null) w = windows.firstOrNull()
        return w
    }

    // On the FX thread it runs at once, before returning; from any other thread it is queued with
    // runLater.
    private fun runOnFxThreadNowOrLater(next: () -> Unit)
    {
        if (Platform.isFxApplicationThread()) {
            next()
        } else {
            Platform.runLater {
                next()
            }
        }
    }
}
