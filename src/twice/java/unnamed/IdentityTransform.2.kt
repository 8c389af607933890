/*
 * A shared identity function: every call returns the very argument passed.
 */
package unnamed

class IdentityTransform : (Any) -> Any {
    companion object {
        val instance = IdentityTransform()
    }

    override fun invoke(p1: Any): Any {
        return p1
    }
}
