/*
 * Provides an identity function that returns each argument unchanged.
 */
package unnamed

internal object ModelCheckPassThrough : (@JvmSuppressWildcards Any) -> @JvmSuppressWildcards Any {
    override fun invoke(argument: Any): Any = argument
}
