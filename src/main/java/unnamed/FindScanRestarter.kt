/*
 * Exposes the editor's delayed find-scan restart as a plain function.
 */
package unnamed

internal class FindScanRestarter(private val editor: EditorModel) : () -> Unit {
    override fun invoke() = editor.startScanDelayOnFx()
}
