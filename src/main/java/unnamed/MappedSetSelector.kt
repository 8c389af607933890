/*
 * Selects the handler's risks for a context by converting it with the mapper, then calling
 * getRisksFor.
 */
package unnamed

class MappedSetSelector(
    private val handler: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any) -> Set<Any> {
    fun select(ctx: Any): Set<Any> {
        return handler.getRisksFor(mapper(ctx))
    }

    override fun invoke(ctx: Any): Set<Any> {
        return select(ctx)
    }
}
