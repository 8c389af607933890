/*
 * Usable as a zero-argument function; each call constructs a new ThirtyEighthPlugin.
 */
package unnamed

object InstanceFactory38 : () -> ThirtyEighthPlugin {
	fun create() = ThirtyEighthPlugin()
	override operator fun invoke() = create()
}
