/*
 * A singleton identity function: the returned value is the argument.
 */
package unnamed

object ReturnArgFunction : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return value
    }
}
