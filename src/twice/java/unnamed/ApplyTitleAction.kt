/*
 * Callable that runs the chart editor's applyTitle when invoked.
 */
package unnamed

internal class ApplyTitleAction(private val editor: ChartEditor) : () -> Unit {
    fun applyEditorTitle() =
        editor.applyTitle()

    override fun invoke() =
        applyEditorTitle()
}
