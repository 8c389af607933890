/*
 * Returns its argument unchanged, as a function from Any to Any.
 */
package unnamed

private object IdentityFunctionF : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
