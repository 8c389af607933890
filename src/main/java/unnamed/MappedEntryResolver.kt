/*
 * Produces ConfirmationDetails by converting data through the mapper and then applying source.map
 * to the converted value.
 */
package unnamed

class MappedEntryResolver(
    private val source: Mapper<Any>,
    private val mapper: (Any) -> Any
) : (Any) -> ConfirmationDetails {
    fun locate(data: Any): ConfirmationDetails {
        return source.map(mapper(data))
    }

    override fun invoke(data: Any): ConfirmationDetails {
        return locate(data)
    }
}
