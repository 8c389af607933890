package unnamed

/**
 * Maps an input through [mapper] and returns the adapted tool's risks for the result.
 */
class SetTransformFunction<A>(
    private val adapted: AiToolHandler<A, *>,
    private val mapper: Function1<Any, A>,
) : Function1<Any, Set<Level>> {

    /**
     * The risk set depends on the mapped arguments, not on the raw input.
     */
    override operator fun invoke(input: Any): Set<Level> =
        adapted.getRisksFor(mapper.invoke(input))
}
