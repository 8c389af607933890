/*
 * Usable as a zero-argument function; each call constructs a new SixteenthPlugin.
 */
package unnamed

object InstanceFactory16 : () -> SixteenthPlugin {
	fun create() = SixteenthPlugin()
	override operator fun invoke() = create()
}
