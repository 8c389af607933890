package unnamed

internal class ToolResultMapper2(
    private val source: ToolExecutor2<Any?, Any?>,
    private val mapper: (Any) -> Any,
) : (Any) -> MappedValue<Any?> {
    /**
     * Maps the argument first, then passes it to the executor's map.
     */
    private fun mapToResult(it: Any): MappedValue<Any?> = source.map(mapper(it))
    override fun invoke(p1: Any): MappedValue<Any?> = mapToResult(p1)
}
