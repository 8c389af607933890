/*
 * Applies transform to the input first, then returns recordId's keys for that result.
 */
package unnamed

class MappedKeysFunction(
  private val recordId: AiToolHandler<Any?, Any?>,
  private val transform: (Any) -> Any?,
) : (Any) -> Set<*> {
  override fun invoke(p1: Any): Set<*> {
        return recordId.keysOf(transform(p1))
    }
}
