package unnamed

/**
 * Looks up the drag internals through the reflector on every invocation.
 */
internal class DragInternalsGetter(
  private val reflector: JavaFxDragReflector,
) : () -> JavaFxDragInternals {
  override fun invoke(): JavaFxDragInternals =
    reflector.lookUp()
}
