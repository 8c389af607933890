package unnamed

class SetResultFunction(private val mapper: AiToolHandler<Any?, Any?>, private val function: (Any) -> Any) :
    (Any) -> Set<Permission> {
    /**
     * Converts the raw argument first, then asks the tool for its risks; the cast is unchecked.
     */
    override fun invoke(p1: Any): Set<Permission> {
        val intermediate = function(p1)
        return mapper.getRisksFor(intermediate)
    }
}
