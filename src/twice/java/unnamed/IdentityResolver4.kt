/*
 * Identity function: the mapped argument comes back exactly as given.
 */
package unnamed

object IdentityResolver4 : Function1<Any, Any> { override fun invoke(mapped: Any): Any = mapped }
