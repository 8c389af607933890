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

    /** Sends the program's output to the log files before any logger is made. */
    override fun init() {
        RunSession.start(AppPaths.logsFolder())
    }

    override fun start(stage: Stage) {
        LicensedScene.registerLicenseListeners()
        WelcomeWindow(stage, parameters.unnamed.firstOrNull()?.let { File(it) })
    }

    companion object {
        /**
         * Starts the application with [SplashScreen] as its preloader; blocks until the application exits.
         */
        @JvmStatic
        fun launch(args: Array<String>) {
            System.setProperty("javafx.preloader", SplashScreen::class.java.name)
            launch(MainApplication::class.java, *args)
        }
    }
}
