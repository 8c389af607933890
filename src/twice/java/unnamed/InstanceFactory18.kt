/*
 * Usable as a zero-argument function; each call constructs a new EighteenthPlugin.
 */
package unnamed

object InstanceFactory18 : () -> EighteenthPlugin {
	fun create() = EighteenthPlugin()
	override operator fun invoke() = create()
}
