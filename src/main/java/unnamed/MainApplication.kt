package unnamed

import com.alravia.dbschema.project.fx.SplashScreen
import java.io.File
import javafx.application.Application
import javafx.stage.Stage

/**
 * The program's JavaFX application, which the launchers start. [SplashScreen] shows while it loads;
 * then the welcome window opens on the primary stage, with the file named on the command line, if any.
 */
class MainApplication : Application() {

    /**
     * Sends the program's output, java.util.logging included, to the log files before any logger is
     * made, and installs the drivers left in the startup folder.
     */
    override fun init() {
        RunSession.start(AppPaths.logsDirectory())
        LogRecordBridgeHandler.installHandler()
        DriverInstaller2.installStartupDrivers()
        // The saved connections, for the welcome window's list and the AI tools.
        com.alravia.dbschema.schema.ConnectorManager.load()
        // Before any TLS connection is made: the settings may allow legacy TLS for old servers.
        TlsLegacyRelaxer.relaxLegacyTls(AppContext.legacyTlsAllowed())
        DiagnosticsReporter.logStartup(AppConfig.resolver)
        // The proxy of the settings for every connection, Git over HTTP(S) included, with the trust of the settings there.
        SslContextInstaller.install { AppConfig.proxy() }
        org.eclipse.jgit.transport.HttpTransport.setConnectionFactory(ProxyAwareConnectionFactory({ AppConfig.proxy() }, { AppConfig.trust() }))
        // The AI puppet's MCP server, when the environment asks for one (DBSCHEMA_AI_PUPPET).
        PuppetServices.eventLogger.launch(parameters.raw.toTypedArray())
    }

    override fun start(stage: Stage) {
        BrowserLauncher.setHostServices(hostServices)
        LicensedScene.registerLicenseListeners()
        // The hourly check of trial and license expiry, and the license refresh, run from here on.
        LicenseManager.startBackgroundTasks()
        // The MCP server's settings panes, and the server when it is enabled; ShutdownHooks stops it.
        McpServerController.start()
        WelcomeWindow(stage, parameters.unnamed.firstOrNull()?.let { File(it) })
        // The AI tool calls wait until the program is up; from here on they run.
        ToolCallServices.executor.complete()
        // The puppet's too, if one was launched (its run completes, which also publishes its domain tools).
        PuppetServices.eventLogger.stop()
        StartupUpdateChecker.scheduleStartupCheck()
    }

    companion object {
        /**
         * Starts the application with [SplashScreen] as its preloader; blocks until the application exits.
         */
        fun launch(args: Array<String>) {
            // The profile DBSCHEMA_PROFILE names, before anything reads where the program's files are.
            when (val profile = ProfileResolver.resolve(System.getenv(), AppPaths.standardRoot())) {
                is ValidProfileResult -> ActiveProfile.activate(profile.profile)
                is InvalidProfileResult -> throw CheckException(profile.reason)
            }
            System.setProperty("javafx.preloader", SplashScreen::class.java.name)
            applyStoredUiScale()
            launch(MainApplication::class.java, *args)
        }

        /** The UI scale View > UI Scale stored ("125%", MainMenu), given to the toolkit before it starts; a scale set on the command line wins. */
        fun applyStoredUiScale() {
            val scale = PreferenceStore2.getStringOrDefault("UIScaling", "100%")
            listOf("glass.gtk.uiScale", "glass.win.uiScale").forEach { if (System.getProperty(it) == null) System.setProperty(it, scale) }
        }
    }
}
