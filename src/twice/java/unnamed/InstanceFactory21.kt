/*
 * Usable as a zero-argument function; each call constructs a new TwentyFirstPlugin.
 */
package unnamed

object InstanceFactory21 : () -> TwentyFirstPlugin {
	fun create() = TwentyFirstPlugin()
	override operator fun invoke() = create()
}
