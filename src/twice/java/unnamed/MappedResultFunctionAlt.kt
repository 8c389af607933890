/*
 * Feeds the arguments through the wrapped function and hands the result to the Mapper for
 * ConfirmationDetails.
 */
package unnamed

internal class MappedResultFunctionAlt(private val mapper: Mapper, private val function: (Any) -> Any) :
    (Any) -> ConfirmationDetails {
    override fun invoke(args: Any): ConfirmationDetails {
        return mapper.map(function.invoke(args))
    }
}
