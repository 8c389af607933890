/*
 * Applies the selector to the input and returns the ConfirmationDetails that the mapper produces
 * for the selected key.
 */
package unnamed

class ValueConverter(private val mapper: Mapper<Any?>, private val selector: (Any) -> Any) : (Any) -> ConfirmationDetails {

    override fun invoke(e: Any): ConfirmationDetails = mapToValue(e)

    fun mapToValue(e: Any): ConfirmationDetails = mapper.map(selector.invoke(e))

}
