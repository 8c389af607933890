/*
 * Usable as a zero-argument function; each call constructs a new FourteenthPlugin.
 */
package unnamed

object InstanceFactory14 : () -> FourteenthPlugin {
	fun create() = FourteenthPlugin()
	override operator fun invoke() = create()
}
