/*
 * Stateless identity mapping: the result is the same object that was passed in.
 */
package unnamed

object IdentityMapper3: (Any) -> Any? {
    override fun invoke(input: Any): Any = input
}
