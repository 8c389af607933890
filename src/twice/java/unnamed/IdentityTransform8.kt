/*
 * Returns the wrapped argument itself, with no change or copy made.
 */
package unnamed

object IdentityTransform8 : Function1<Any, Any> { override fun invoke(wrapped: Any): Any = wrapped }
