/*
 * Applies selector to the request, then turns that result into ConfirmationDetails through
 * mapper.map.
 */
package unnamed

class ValueProvider(
        private val mapper: Mapper<Any>,
        private val selector: (Any) -> Any
) : (Any) -> ConfirmationDetails {
    override fun invoke(
            request: Any
    ): ConfirmationDetails {
        val result = selector(request)
        return mapper.map(result)
    }
}
