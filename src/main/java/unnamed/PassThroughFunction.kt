/*
 * Hands back the given value as is, as an (Any) -> Any function.
 */
package unnamed

object PassThroughFunction : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
