package unnamed

/** Returns the risks [tool] reports for the mapped arguments. */
private class ToolSetMapperE(
    private val tool: AiToolHandler<Any?, Any?>,
    private val mapper: (Any) -> Any,
) : (Any) -> Set<Permission> {
    /**
     * The risks may depend on the argument values, not only on the tool.
     */
    override fun invoke(arguments: Any): Set<Permission> =
        tool.getRisksFor(mapper(arguments))
}
