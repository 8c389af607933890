/*
 * Usable as a zero-argument function; each call constructs a new ThirtyFourthPlugin.
 */
package unnamed

object InstanceFactory34 : () -> ThirtyFourthPlugin {
	fun create() = ThirtyFourthPlugin()
	override operator fun invoke() = create()
}
