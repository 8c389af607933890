/*
 * Function whose shared instance gives back exactly the argument it receives.
 */
package unnamed

class IdentityFunction : (Any) -> Any {
    companion object {
        val instance = IdentityFunction()
    }

    override fun invoke(p1: Any): Any {
        return p1
    }
}
