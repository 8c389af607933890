package unnamed

import kotlin.jvm.JvmStatic

/**
 * Launches the JavaFX application with the given command-line arguments.
 */
object AppLauncher {

    @JvmStatic
    fun main(args: Array<String>) {
        // Blocks until the JavaFX application exits.
        MainApplication.launch(args)
    }
}
