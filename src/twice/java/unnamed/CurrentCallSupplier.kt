/*
 * A function that returns the holder's current CallDeadline, or null, when invoked.
 */
package unnamed

internal class CurrentCallSupplier(
  private val holder: CallContextHolder,
) : () -> CallDeadline? {
  override fun invoke(): CallDeadline? = holder.getCurrent()
}
