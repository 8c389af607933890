/*
 * Maps the input first, then returns the set from the delegate's getRisksFor.
 */
package unnamed

public class TagSetMapper(
  private val delegate: AiToolHandler<Any?, Any?>,
  private val mapper: (Any?) -> Any?,
) : (Any) -> Set<*> {
  public override fun invoke(incoming: Any): Set<*> = delegate.getRisksFor(mapper(incoming))
}
