package unnamed

/** Applies [mapper] to the arguments before asking [tool] for the risks of the call. */
internal class ToolSetMapper(
    private val tool: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any,
) : (Any) -> Set<*> {
    /**
     * Risks are worked out from the mapped argument.
     */
    private fun mapToSet(it: Any): Set<*> = tool.getRisksFor(mapper(it))
    override fun invoke(p1: Any): Set<*> = mapToSet(p1)
}
