package unnamed

/**
 * Exposes the selector's treeRenamedOrDeleted as a no-argument function value.
 */
internal class TreeRenamedRef(
    private val selector: SourceSelector,
) : () -> Unit {

    private fun treeRenamedOrDeleted() {
        selector.treeRenamedOrDeleted()
    }

    override fun invoke() {
        treeRenamedOrDeleted()
    }
}
