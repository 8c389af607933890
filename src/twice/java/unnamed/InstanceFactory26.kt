/*
 * Usable as a zero-argument function; each call constructs a new TwentySixthPlugin.
 */
package unnamed

object InstanceFactory26 : () -> TwentySixthPlugin {
	fun create() = TwentySixthPlugin()
	override operator fun invoke() = create()
}
