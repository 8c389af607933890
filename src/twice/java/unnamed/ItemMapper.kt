/*
 * Adapts a Mapper into a function: the arguments pass through transform first, then mapper.map
 * turns the outcome into ConfirmationDetails.
 */
package unnamed

class ItemMapper(mapper: Mapper<Any?>, transform: (Any) -> Any) : (Any) -> ConfirmationDetails {
    private val mapper = mapper
    private val transform = transform

    fun map(arguments: Any): ConfirmationDetails = mapper.map(transform.invoke(arguments))

    override fun invoke(arguments: Any): ConfirmationDetails = map(arguments)
}
