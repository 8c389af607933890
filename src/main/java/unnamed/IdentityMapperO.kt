/*
 * Returns its argument unchanged, as a (Any) -> Any function object.
 */
package unnamed

object IdentityMapperO : (Any) -> Any {
    override fun invoke(
            messageSource: Any
    ): Any {
        val typedMessageSource = messageSource
        return typedMessageSource
    }
}
