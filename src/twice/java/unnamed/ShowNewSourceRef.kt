/*
 * Wraps the selector's new-source display as a one-argument function value that forwards each
 * source.
 */
package unnamed

internal class ShowNewSourceRef(
    private val selector: SourceSelector,
) : (BiDataSource) -> Unit {

    private fun showNewSource(src: BiDataSource) {
        selector.showNewSource(src)
    }

    override fun invoke(p1: BiDataSource) {
        showNewSource(p1)
    }
}
