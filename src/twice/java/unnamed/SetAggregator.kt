/*
 * Runs the selector on the input and returns the set that the handler's getRisksFor gives for that
 * key.
 */
package unnamed

class SetAggregator(private val mapper: AiToolHandler<Any?, Any?>, private val selector: (Any) -> Any) : (Any) -> Set<*> {
    override fun invoke(e: Any): Set<*> = mapToSet(e)

    fun mapToSet(e: Any): Set<*> = mapper.getRisksFor(selector.invoke(e))


}
