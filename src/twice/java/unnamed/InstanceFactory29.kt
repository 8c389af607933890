/*
 * Usable as a zero-argument function; each call constructs a new TwentyNinthPlugin.
 */
package unnamed

object InstanceFactory29 : () -> TwentyNinthPlugin {
	fun create() = TwentyNinthPlugin()
	override operator fun invoke() = create()
}
