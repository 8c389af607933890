/*
 * Usable as a zero-argument function; each call constructs a new TwentySecondPlugin.
 */
package unnamed

object InstanceFactory22 : () -> TwentySecondPlugin {
	fun create() = TwentySecondPlugin()
	override operator fun invoke() = create()
}
