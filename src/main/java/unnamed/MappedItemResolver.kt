/*
 * Converts args with the mapper, then asks source.map for the matching ConfirmationDetails; invoke
 * and resolve behave identically.
 */
package unnamed

class MappedItemResolver(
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
