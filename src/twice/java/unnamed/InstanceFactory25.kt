/*
 * Usable as a zero-argument function; each call constructs a new TwentyFifthPlugin.
 */
package unnamed

object InstanceFactory25 : () -> TwentyFifthPlugin {
	fun create() = TwentyFifthPlugin()
	override operator fun invoke() = create()
}
