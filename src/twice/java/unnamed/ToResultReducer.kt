/*
 * Applies the transform to the input, then maps it through source into ConfirmationDetails.
 */
package unnamed

class ToResultReducer(
    private val source: Mapper,
    private val transform: (Any) -> Any,
) : (Any) -> Any {
    fun apply(input: Any): ConfirmationDetails = source.map(transform(input))
    override fun invoke(p1: Any): Any = apply(p1)
}
