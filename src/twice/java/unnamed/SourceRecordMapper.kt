/*
 * Applies the mapper, then the store's map, and returns the ConfirmationDetails that result.
 */
package unnamed

class SourceRecordMapper(
    private val `$store`: Mapper<Any?>,
    private val `$mapper`: (Any) -> Any,
) : (Any) -> ConfirmationDetails {
    override fun invoke(p1: Any): ConfirmationDetails = mapToRecord(p1)

    fun mapToRecord(incoming: Any): ConfirmationDetails =
        `$store`.map(`$mapper`(incoming))
}
