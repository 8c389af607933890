/*
 * Dev mode is on when the context classloader finds dev-mode-readme.md.
 */
package unnamed

object DevMode {
    private val devModeEnabled =
        Thread.currentThread().contextClassLoader.getResource("dev-mode-readme.md") != null

    fun isDevMode(): Boolean = devModeEnabled
}
