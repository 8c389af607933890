/*
 * Turns a value into a set by running it through mapper and passing the result to the handler's
 * getRisksFor.
 */
package unnamed

class ExtractMappedSet(
    private val extractor: AiToolHandler<Any?, Any?>,
    private val mapper: Function1<Any, Any>,
) : Function1<Any, Any> {
    fun extractSet(value: Any): Set<*> {
        return extractor.getRisksFor(mapper.invoke(value))
    }

    override fun invoke(p1: Any): Any {
        return extractSet(p1)
    }
}
