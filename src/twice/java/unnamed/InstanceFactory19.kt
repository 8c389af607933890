/*
 * Usable as a zero-argument function; each call constructs a new NineteenthPlugin.
 */
package unnamed

object InstanceFactory19 : () -> NineteenthPlugin {
	fun create() = NineteenthPlugin()
	override operator fun invoke() = create()
}
