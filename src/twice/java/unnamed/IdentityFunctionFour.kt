/*
 * Stateless function object; invoke hands back its argument as is, uncopied.
 */
package unnamed

object IdentityFunctionFour : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
