/*
 * Function that applies transform to its input, then returns mapper.mapToKeys of the result.
 */
package unnamed

internal class KeySetTransform(
    private val mapper: Mapper,
    private val transform: (Any) -> Any,
) : (Any) -> Set<*> {
  public override fun invoke(p1: Any): Set<*> = mapper.mapToKeys(this.transform(p1))
}
