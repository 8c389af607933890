package unnamed

/** Passes the mapped input to [toolResultMapper]. */
class ToolResultMapper3(private val toolResultMapper: Mapper<Any?>, private val mapping: (Any) -> Any?) : (Any) -> ConfirmationDetails {
    /**
     * Maps the input first, so the result mapper sees the tool's own argument type.
     */
    override fun invoke(toolInput: Any): ConfirmationDetails = toolResultMapper.map(mapping.invoke(toolInput))
}
