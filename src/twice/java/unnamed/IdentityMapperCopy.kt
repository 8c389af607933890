/*
 * Singleton identity function: each call hands back the same argument.
 */
package unnamed

object IdentityMapperCopy : Function1<Any, Any?> {
    override fun invoke(value: Any): Any? = value
}
