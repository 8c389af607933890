/*
 * Lets callers get the finder's clipped windows through a plain function call.
 */
package unnamed

internal class ClippedWindowsGetter(
  private val finder: ClippedWindowFinder,
) : () -> List<*> {
  override fun invoke(): List<*> =
    finder.findClippedWindows()
}
