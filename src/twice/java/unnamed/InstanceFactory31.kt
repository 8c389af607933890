/*
 * Usable as a zero-argument function; each call constructs a new ThirtyFirstPlugin.
 */
package unnamed

object InstanceFactory31 : () -> ThirtyFirstPlugin {
	fun create() = ThirtyFirstPlugin()
	override operator fun invoke() = create()
}
