/*
 * Callable that runs the chart editor's applyName when invoked.
 */
package unnamed

internal class ApplyNameAction(private val editor: ChartEditor) : () -> Unit {
    fun applyEditorName() =
        editor.applyName()

    override fun invoke() =
        applyEditorName()
}
