/*
 * Function that applies transform to its input, then passes the result to mapper.mapToItem.
 */
package unnamed

internal class ItemTransform(
    private val mapper: ItemMapper,
    private val transform: (Any) -> Any,
) : (Any) -> MappedItem {
  public override fun invoke(p1: Any): MappedItem = mapper.mapToItem(this.transform(p1))
}
