package unnamed

/** Runs [tool] on the mapped arguments, passing the observer along when the tool takes one. */
private class ToolSuspendInvokerB(
    private val tool: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any,
) : (Any, Observer) -> Any {
    /**
     * The arguments are mapped once per call. The observer is used only by a
     * ProcessingToolDefinition.
     */
    override fun invoke(arguments: Any, observer: Observer): Any =
        if (tool is ProcessingToolDefinition<Any?, Any?>) tool.process(mapper(arguments), observer)
        else tool.process(mapper(arguments))
}
