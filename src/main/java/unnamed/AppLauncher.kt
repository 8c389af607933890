package unnamed

import kotlin.jvm.JvmStatic

/**
 * Launches the JavaFX application with the given command-line arguments.
 */
object AppLauncher {

    @JvmStatic
    fun main(args: Array<String>) {
        // Blocks until the JavaFX application exits.
        // A start that fails tells why, and how to mend it where the cause is the environment.
        try { MainApplication.launch(args) } catch (e: Throwable) { System.err.println(startupFailureMessage("This program", e)); kotlin.system.exitProcess(1) }
    }
}
