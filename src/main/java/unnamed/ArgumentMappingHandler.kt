package unnamed

/**
 * Converts the request with produce, then hands it to the mapper.
 */
class ArgumentMappingHandler(
        private val mapper: AiToolHandler<Any?, Any?>,
        private val produce: (Any) -> Any
) : (Any, Observer) -> Any {
    override fun invoke(
            request: Any,
            context: Observer
    ): Any {
        val typedRequest = produce(request)
        // Only a ProcessingToolDefinition mapper receives the observer context; others get just the request.
        return (if (mapper is ProcessingToolDefinition<Any?, Any?>) mapper.processWith(typedRequest, context) else mapper.process(typedRequest))!!
    }
}
