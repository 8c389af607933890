/*
 * Another entry point that passes its arguments straight to MainApplication.launch.
 */
package unnamed

class SecondaryApplicationLauncher private constructor() {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            MainApplication.launch(args)
        }
    }
}
