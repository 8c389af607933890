/*
 * Function returning the checker's active window, null when it reports none.
 */
package unnamed

import javafx.stage.Window

internal class ModalWindowGetter(
  private val checker: ModalBlockedChecker,
) : () -> Window? {
  override fun invoke(): Window? = checker.activeWindow()
}
