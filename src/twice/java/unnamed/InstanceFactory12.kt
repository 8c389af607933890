/*
 * Usable as a zero-argument function; each call constructs a new TwelfthPlugin.
 */
package unnamed

object InstanceFactory12 : () -> TwelfthPlugin {
	fun create() = TwelfthPlugin()
	override operator fun invoke() = create()
}
