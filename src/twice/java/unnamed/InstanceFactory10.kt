/*
 * Usable as a zero-argument function; each call constructs a new TenthPlugin.
 */
package unnamed

object InstanceFactory10 : () -> TenthPlugin {
	fun create() = TenthPlugin()
	override operator fun invoke() = create()
}
