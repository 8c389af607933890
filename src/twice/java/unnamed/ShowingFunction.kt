/*
 * Function object; each call returns the wrapped WindowService's showing list.
 */
package unnamed

// Bound reference to WindowService.showing.
internal class ShowingFunction(private val receiver: WindowService) : () -> List<*> {
  fun getShowing(): List<*> = receiver.showing()

  override fun invoke(): List<*> = getShowing()
}
