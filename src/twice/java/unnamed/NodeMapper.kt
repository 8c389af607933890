/*
 * Runs mapper on the input, then returns the delegate's map of it.
 */
package unnamed

public class NodeMapper(
  private val delegate: Mapper<Any?>,
  private val mapper: (Any?) -> Any?,
) : (Any) -> Any? {
  public override fun invoke(incoming: Any): Any? = delegate.map(mapper(incoming))
}
