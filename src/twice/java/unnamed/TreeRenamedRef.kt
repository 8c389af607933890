package unnamed

/**
 * Exposes the picker's refresh, after a source in the tree was renamed or deleted, as a no-argument function value.
 */
internal class TreeRenamedRef(
    private val selector: DataSourcePicker,
) : () -> Unit {

    private fun treeRenamedOrDeleted() {
        selector.refresh()
    }

    override fun invoke() {
        treeRenamedOrDeleted()
    }
}
