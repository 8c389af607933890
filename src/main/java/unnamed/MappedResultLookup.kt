/*
 * Looks up ConfirmationDetails by mapping args first and passing the result to source.map; invoke
 * simply calls resolve.
 */
package unnamed

class MappedResultLookup(
    private val source: Mapper<Any>,
    private val mapper: (Any) -> Any
) : (Any) -> ConfirmationDetails {
    fun resolve(args: Any): ConfirmationDetails {
        return source.map(mapper(args))
    }

    override fun invoke(args: Any): ConfirmationDetails {
        return resolve(args)
    }
}
