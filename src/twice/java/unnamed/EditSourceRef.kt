/*
 * Wraps the selector's source editing as a one-argument function value, forwarding each call
 * unchanged.
 */
package unnamed

internal class EditSourceRef(
    private val selector: SourceSelector,
) : (BiDataSource) -> Unit {

    private fun editSource(src: BiDataSource) {
        selector.editSource(src)
    }

    override fun invoke(p1: BiDataSource) {
        editSource(p1)
    }
}
