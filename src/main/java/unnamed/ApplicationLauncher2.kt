/*
 * Starts the application by passing the command-line arguments to MainApplication.launch.
 */
package unnamed

internal class ApplicationLauncher private constructor() {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            MainApplication.launch(args)
        }
    }
}
