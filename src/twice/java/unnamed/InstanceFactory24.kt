/*
 * Usable as a zero-argument function; each call constructs a new TwentyFourthPlugin.
 */
package unnamed

object InstanceFactory24 : () -> TwentyFourthPlugin {
	fun create() = TwentyFourthPlugin()
	override operator fun invoke() = create()
}
