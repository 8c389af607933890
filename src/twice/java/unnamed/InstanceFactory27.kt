/*
 * Usable as a zero-argument function; each call constructs a new TwentySeventhPlugin.
 */
package unnamed

object InstanceFactory27 : () -> TwentySeventhPlugin {
	fun create() = TwentySeventhPlugin()
	override operator fun invoke() = create()
}
