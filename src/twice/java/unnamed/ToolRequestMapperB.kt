package unnamed

/** Returns the confirmation details that [mapper] builds for the mapped arguments. */
private class ToolRequestMapperB(
    private val mapper: Mapper,
    private val source: (Any) -> Any,
) : (Any) -> ConfirmationDetails {
    /**
     * The source mapping is applied first, and the mapper sees only its output.
     */
    override fun invoke(arguments: Any): ConfirmationDetails =
        mapper.map(source(arguments))
}
