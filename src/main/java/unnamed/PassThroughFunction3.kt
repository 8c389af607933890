/*
 * A singleton function that returns whatever value it receives.
 */
package unnamed

object PassThroughFunction3 : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return value
    }
}
