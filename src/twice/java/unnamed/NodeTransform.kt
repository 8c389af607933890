/*
 * Two-step call: operation on the input, then the Mapper's map on that output.
 */
package unnamed

class NodeTransform(
    private val source: Mapper<Any?>,
    private val operation: (input: Any?) -> Any?
): (Any) -> ConfirmationDetails {
    override fun invoke(input: Any): ConfirmationDetails = source.map(operation(input))
}
