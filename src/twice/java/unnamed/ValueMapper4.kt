/*
 * Applies transform to a value and returns the ConfirmationDetails that source's map builds from
 * the result.
 */
package unnamed

class ValueMapper4(
    private val source: Mapper<Any?>,
    private val transform: (Any) -> Any,
) : (Any) -> ConfirmationDetails {

    fun apply(value: Any): ConfirmationDetails =
        source.map(transform(value))

    override fun invoke(value: Any): ConfirmationDetails = apply(value)
}
