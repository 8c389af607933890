/*
 * Usable as a zero-argument function; each call constructs a new FifteenthPlugin.
 */
package unnamed

object InstanceFactory15 : () -> FifteenthPlugin {
	fun create() = FifteenthPlugin()
	override operator fun invoke() = create()
}
