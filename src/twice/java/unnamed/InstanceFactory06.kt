/*
 * Usable as a zero-argument function; each call constructs a new SixthPlugin.
 */
package unnamed

object InstanceFactory06 : () -> SixthPlugin {
	fun create() = SixthPlugin()
	override operator fun invoke() = create()
}
