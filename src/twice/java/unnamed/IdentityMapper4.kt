/*
 * Function that returns its argument unchanged, as one shared singleton.
 */
package unnamed

object IdentityMapper4 : Function1<Any, Any?> {
    override fun invoke(value: Any): Any? = value
}
