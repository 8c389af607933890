/*
 * A shared instance that returns its argument unchanged, as a function.
 */
package unnamed

class IdentityConverter : (Any) -> Any {
    companion object {
        val instance = IdentityConverter()
    }

    override fun invoke(p1: Any): Any {
        return p1
    }
}
