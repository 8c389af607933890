/*
 * Maps the input through transform and returns recordId's confirmationFor that mapped value.
 */
package unnamed

class MappedValueFunction2(
  private val recordId: Mapper,
  private val transform: (Any) -> Any?,
) : (Any) -> ConfirmationDetails {
  override fun invoke(p1: Any): ConfirmationDetails {
        return recordId.confirmationFor(transform(p1))
    }
}
