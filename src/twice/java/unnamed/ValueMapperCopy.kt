/*
 * Transforms each value first, then returns the ConfirmationDetails produced by passing the
 * transformed value to source's map.
 */
package unnamed

class ValueMapperCopy(
    private val source: Mapper<Any?>,
    private val transform: (Any) -> Any,
) : (Any) -> ConfirmationDetails {

    fun apply(value: Any): ConfirmationDetails {
        val transformedForMapper = transform(value)
        return source.map(transformedForMapper)
    }

    override fun invoke(value: Any): ConfirmationDetails = apply(value)
}
