/*
 * Usable as a zero-argument function; each call constructs a new TwentiethPlugin.
 */
package unnamed

object InstanceFactory20 : () -> TwentiethPlugin {
	fun create() = TwentiethPlugin()
	override operator fun invoke() = create()
}
