/*
 * Runs transform before uiMapper.confirmationFor, so the mapper only sees transformed values.
 */
package unnamed

class MappedValueFunction3(
  private val uiMapper: Mapper,
  private val transform: (Any) -> Any?,
) : (Any) -> ConfirmationDetails {
  override fun invoke(p1: Any): ConfirmationDetails {
        return uiMapper.confirmationFor(transform(p1))
    }
}
