/*
 * A function object, shared through its companion, that returns its input untouched.
 */
package unnamed

class IdentityMapper : (Any) -> Any {
    companion object {
        val instance = IdentityMapper()
    }

    override fun invoke(p1: Any): Any {
        return p1
    }
}
