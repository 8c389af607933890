/*
 * Invoking this asks the checker for its active window, possibly null.
 */
package unnamed

import javafx.stage.Window

internal class ModalWindowSupplier(
  private val checker: ModalBlockedChecker,
) : () -> Window? {
  override fun invoke(): Window? = checker.activeWindow()
}
