/*
 * Adapts an AiToolHandler into a two-argument function. mapper converts the first argument; a
 * ProcessingToolDefinition handler gets it with the observer via processWith, any other handler
 * gets it alone via process.
 */
package unnamed

class ExtractMappedPairCopy(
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
        // Any p2 that isn't an Observer throws ClassCastException here.
        return extract(p1, p2 as Observer)
    }
}
