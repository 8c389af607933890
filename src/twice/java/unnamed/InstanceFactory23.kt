/*
 * Usable as a zero-argument function; each call constructs a new TwentyThirdPlugin.
 */
package unnamed

object InstanceFactory23 : () -> TwentyThirdPlugin {
	fun create() = TwentyThirdPlugin()
	override operator fun invoke() = create()
}
