/*
 * Pairs a list of items with its owner and the current Lifecycle settings.
 */
package unnamed

internal class ItemList(
    val items: List<Any?>,
    val owner: StatusMessage
) {

    var settings: Lifecycle = Lifecycle.PROVIDER.current()

}
