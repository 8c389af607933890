package unnamed

/**
 * Maps an input through [selector] and returns the tool's risks for the result.
 */
class SetSelectorFunction<A>(
    private val tool: AiToolHandler<A, *>,
    private val selector: Function1<Any, A>,
) : Function1<Any, Set<Level>> {

    /**
     * The selector runs once per call, and the tool judges the risks only on its result.
     */
    override operator fun invoke(input: Any): Set<Level> = tool.getRisksFor(selector(input))
}
