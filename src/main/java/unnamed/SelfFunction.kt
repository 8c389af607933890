/*
 * A singleton function that gives back its own argument untouched.
 */
package unnamed

object SelfFunction : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return value
    }
}
