/*
 * Finds ConfirmationDetails by mapping the input, then handing the mapped value to source.map, in
 * that fixed order.
 */
package unnamed

class MappedEntryFinder(
    private val source: Mapper<Any>,
    private val mapper: (Any) -> Any
) : (Any) -> ConfirmationDetails {
    fun find(input: Any): ConfirmationDetails {
        return source.map(mapper(input))
    }

    override fun invoke(input: Any): ConfirmationDetails {
        return find(input)
    }
}
