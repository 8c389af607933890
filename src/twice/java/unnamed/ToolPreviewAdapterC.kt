/*
 * Returns the tool's preview for the arguments after mapper has converted them.
 */
package unnamed

class ToolPreviewAdapterC(private val tool: Mapper<Any>, private val mapper: (Any) -> Any) : (Any) -> ConfirmationDetails {
    override fun invoke(arguments: Any): ConfirmationDetails {
        return tool.preview(mapper(arguments))
    }
}
