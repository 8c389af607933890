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
        DiagnosticsReporter.logStartup(AppConfig.resolver)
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
        StartupUpdateChecker.scheduleStartupCheck()
    }

    companion object {
        /**
         * Starts the application with [SplashScreen] as its preloader; blocks until the application exits.
         */
        fun launch(args: Array<String>) {
            System.setProperty("javafx.preloader", SplashScreen::class.java.name)
            launch(MainApplication::class.java, *args)
        }
    }
}
