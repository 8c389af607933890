/*
 * Provides an identity function, typed as Any, that returns every argument unchanged.
 */
package unnamed

internal object SettingsPassThrough: (@JvmSuppressWildcards Any) -> @JvmSuppressWildcards Any  { override fun invoke(argument: Any): Any = argument }
