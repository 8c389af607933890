/*
 * Runs the wrapped function, then maps its result to ConfirmationDetails through the Mapper.
 */
package unnamed

internal class MappedResultFunction(private val mapper: Mapper, private val function: (Any) -> Any) :
    (Any) -> ConfirmationDetails {
    override fun invoke(args: Any): ConfirmationDetails {
        return mapper.map(function.invoke(args))
    }
}
