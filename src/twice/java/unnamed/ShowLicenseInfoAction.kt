/*
 * Adapts DebugToolsWindow.showLicenseInfo into a no-argument callback function.
 */
package unnamed

internal class ShowLicenseInfoAction(
    private val window: DebugToolsWindow
) : () -> Unit {
    fun showLicenseInfo2() {
        window.showLicenseInfo()
    }


    override fun invoke() {
        this.showLicenseInfo2()
    }
}
