/*
 * Builds ConfirmationDetails for an argument by applying mapper to it, then passing the result to
 * source.map.
 */
package unnamed

internal class ToolResultMapper2(
    private val source: Mapper<Any>,
    private val mapper: (Any) -> Any,
) : (Any) -> ConfirmationDetails {
    private fun mapToResult(it: Any): ConfirmationDetails = source.map(mapper(it))
    override fun invoke(p1: Any): ConfirmationDetails = mapToResult(p1)
}
