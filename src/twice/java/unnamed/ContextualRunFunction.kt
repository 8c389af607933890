package unnamed

/**
 * Maps the input to the tool's arguments and runs the tool, passing the
 * observer along when the tool is a [ProcessingToolDefinition].
 */
class ContextualRunFunction<A>(
    private val tool: AiToolHandler<A, *>,
    private val argsMapper: Function1<Any, A>,
) : Function2<Any, Observer, Any?> {

    /**
     * The arguments are mapped fresh in each branch, so argsMapper runs exactly once per call.
     */
    override operator fun invoke(input: Any, observer: Observer): Any? =
        if (tool is ProcessingToolDefinition) {
            // Only processing tools receive the observer; plain tools run without it.
            tool.processWith(argsMapper(input), observer)
        } else {
            tool.process(argsMapper(input))
        }
}
