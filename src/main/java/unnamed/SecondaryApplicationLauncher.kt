package unnamed

import javafx.application.Application

/**
 * Second entry point that also hands its arguments to the JavaFX launcher.
 */
class SecondaryApplicationLauncher private constructor() {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            Application.launch(*args)
        }
    }
}
