/*
 * Adapts an AiToolHandler into a two-argument function. The first argument goes through mapper,
 * then to processWith along with the observer if the handler is a ProcessingToolDefinition, and
 * otherwise to process.
 */
package unnamed

class ExtractMappedPair(
    private val extractor: AiToolHandler<Any?, Any?>,
    private val mapper: Function1<Any, Any>,
) : Function2<Any, Any, Any?> {
    fun extract(value: Any, observer: Observer): Any? {
        val input = mapper.invoke(value)
        if (extractor is ProcessingToolDefinition<Any?, Any?>) {
            return extractor.processWith(input, observer)
        } else {
            return extractor.process(input)
        }
    }

    override fun invoke(p1: Any, p2: Any): Any? {
        // p2 must be an Observer, or the cast throws ClassCastException.
        return extract(p1, p2 as Observer)
    }
}
