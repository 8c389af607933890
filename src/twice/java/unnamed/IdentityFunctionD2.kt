/*
 * Returns the given value untouched and can serve as any adapter's mapper.
 */
package unnamed

object IdentityFunctionD2 : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
