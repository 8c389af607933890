/*
 * Resolves a request to ConfirmationDetails: the mapper converts the request, then source.map
 * produces the result.
 */
package unnamed

class MappedCatalogResolver(
    private val source: Mapper<Any>,
    private val mapper: (Any) -> Any
) : (Any) -> ConfirmationDetails {
    fun resolve(request: Any): ConfirmationDetails {
        return source.map(mapper(request))
    }

    override fun invoke(request: Any): ConfirmationDetails {
        return resolve(request)
    }
}
