/*
 * Returns the handler's risk set for an input, which the mapper converts before getRisksFor is
 * called.
 */
package unnamed

class MappedSetFetcher(
    private val handler: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any) -> Set<Any> {
    fun fetch(input: Any): Set<Any> {
        return handler.getRisksFor(mapper(input))
    }

    override fun invoke(input: Any): Set<Any> {
        return fetch(input)
    }
}
