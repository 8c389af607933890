/*
 * Looks up the handler's risks for a context after the mapper converts it; usable as a plain
 * function.
 */
package unnamed

class MappedSetLookup(
    private val handler: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any
) : (Any) -> Set<Any> {
    fun lookup(ctx: Any): Set<Any> {
        return handler.getRisksFor(mapper(ctx))
    }

    override fun invoke(ctx: Any): Set<Any> {
        return lookup(ctx)
    }
}
