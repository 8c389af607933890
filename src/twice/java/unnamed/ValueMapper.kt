/*
 * Function form of a Mapper: each call runs transform on the arguments and maps the outcome to
 * ConfirmationDetails.
 */
package unnamed

class ValueMapper(mapper: Mapper<Any?>, transform: (Any) -> Any) : (Any) -> ConfirmationDetails {
    private val mapper = mapper
    private val transform = transform

    fun map(arguments: Any): ConfirmationDetails = mapper.map(transform.invoke(arguments))

    override fun invoke(arguments: Any): ConfirmationDetails = map(arguments)
}
