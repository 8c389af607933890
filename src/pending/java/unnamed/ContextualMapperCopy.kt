package unnamed

class ContextualMapperCopy(
    private val source: AiTool,
    private val transform: (Any) -> Any,
) : (Any, Observer) -> Any? {

    /**
     * The observer is passed on only when the source is a ProcessingToolDefinition; otherwise it
     * is dropped.
     */
    fun apply(value: Any, observer: Observer): Any? {
        val input = transform(value)
        if (source is ProcessingToolDefinition) {
            return source.processWith(input, observer)
        } else {
            return source.process(input)
        }
    }

    override fun invoke(value: Any, observer: Observer): Any? = apply(value, observer)
}
