/*
 * Maps the value, then turns the result into ConfirmationDetails through the source Mapper.
 */
package unnamed

class ValueMapper(private val source: Mapper<Any?>, private val mapper: (Any?) -> Any?) : (Any) -> ConfirmationDetails {
    override operator fun invoke(it: Any): ConfirmationDetails = source.map(mapper(it))
}
