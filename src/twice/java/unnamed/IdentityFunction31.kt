/*
 * Returns its argument unchanged, an identity for Function1<Any, Any> parameters.
 */
package unnamed

object IdentityFunction31 : Function1<Any, Any> { override fun invoke(value: Any): Any = value }
