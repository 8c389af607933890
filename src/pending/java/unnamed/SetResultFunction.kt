package unnamed

class SetResultFunction(private val mapper: AiToolHandler<*, *>, private val function: (Any?) -> Any?) :
    (Any) -> Set<ToolRisk> {
    /**
     * Converts the raw argument first, then asks the tool for its risks; the cast is unchecked.
     */
    override fun invoke(p1: Any): Set<ToolRisk> {
        val intermediate = function(p1)
        return mapper.getRisksFor(p1 = intermediate) as kotlin.collections.Set<ToolRisk>
    }
}
