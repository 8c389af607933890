/*
 * Passes the context through resolver, then returns the set selector.getRisksFor gives for that
 * result.
 */
package unnamed

class KeySetResolver(
    private val selector: AiToolHandler<Any?, Any?>,
    private val resolver: (Any) -> Any
) : (Any) -> Set<Any?> {
    override fun invoke(
        context: Any
    ): Set<Any?> {
        val selected = resolver(context)
        return selector.getRisksFor(selected)
    }
}
