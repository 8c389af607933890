/*
 * Transforms the input, then asks recordId for the ConfirmationDetails of the transformed value.
 */
package unnamed

class MappedValueFunction(
  private val recordId: Mapper,
  private val transform: (Any) -> Any?,
) : (Any) -> ConfirmationDetails {
  override fun invoke(p1: Any): ConfirmationDetails {
        return recordId.confirmationFor(transform(p1))
    }
}
