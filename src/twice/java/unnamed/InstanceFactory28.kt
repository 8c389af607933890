/*
 * Usable as a zero-argument function; each call constructs a new TwentyEighthPlugin.
 */
package unnamed

object InstanceFactory28 : () -> TwentyEighthPlugin {
	fun create() = TwentyEighthPlugin()
	override operator fun invoke() = create()
}
