/*
 * Adapts the reflector to a no-argument function; every invoke calls loadInternals.
 */
package unnamed

internal class DragInternalsGetter(
  private val reflector: JavaFxDragReflector,
) : () -> JavaFxInternals {
  override fun invoke(): JavaFxInternals =
    reflector.loadInternals()
}
