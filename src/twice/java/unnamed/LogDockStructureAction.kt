/*
 * Adapts DebugToolsWindow.logDockStructure into a no-argument function usable as a button
 * callback.
 */
package unnamed

internal class LogDockStructureAction(
    private val window: DebugToolsWindow
) : () -> Unit {
    fun logDockStructure2() {
        window.logDockStructure()
    }


    override fun invoke() {
        this.logDockStructure2()
    }
}
