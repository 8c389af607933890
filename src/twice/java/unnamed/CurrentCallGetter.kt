/*
 * Reads the holder's current CallDeadline on each invoke; null passes straight through.
 */
package unnamed

internal class CurrentCallGetter(
  private val holder: CallContextHolder,
) : () -> CallDeadline? {
  override fun invoke(): CallDeadline? = holder.getCurrent()
}
