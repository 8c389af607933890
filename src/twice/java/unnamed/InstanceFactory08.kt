/*
 * Usable as a zero-argument function; each call constructs a new EighthPlugin.
 */
package unnamed

object InstanceFactory08 : () -> EighthPlugin {
	fun create() = EighthPlugin()
	override operator fun invoke() = create()
}
