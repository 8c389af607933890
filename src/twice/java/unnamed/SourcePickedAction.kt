/*
 * Callback that forwards each picked data source to the chart editor's sourcePicked.
 */
package unnamed

internal class SourcePickedAction(private val editor: ChartEditor) : (BiDataSource) -> Unit {
    fun pickSource(source: BiDataSource) =
        editor.sourcePicked(source)

    override fun invoke(p1: BiDataSource) =
        pickSource(p1)
}
