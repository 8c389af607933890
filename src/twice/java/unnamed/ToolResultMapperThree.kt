package unnamed

/** Passes the mapped input to [toolResultMapper]. */
class ToolResultMapperThree(private val toolResultMapper: Mapper, private val mapping: (Any) -> Any?) : (Any) -> MappedValue {
    override fun invoke(toolInput: Any): MappedValue {
        // Maps the input first, so the result mapper sees the tool's own argument type.
        return toolResultMapper.map(mapping.invoke(toolInput))
    }
}
