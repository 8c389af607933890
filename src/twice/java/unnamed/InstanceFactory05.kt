/*
 * Usable as a zero-argument function; each call constructs a new FifthPlugin.
 */
package unnamed

object InstanceFactory05 : () -> FifthPlugin {
	fun create() = FifthPlugin()
	override operator fun invoke() = create()
}
