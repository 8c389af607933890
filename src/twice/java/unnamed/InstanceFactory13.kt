/*
 * Usable as a zero-argument function; each call constructs a new ThirteenthPlugin.
 */
package unnamed

object InstanceFactory13 : () -> ThirteenthPlugin {
	fun create() = ThirteenthPlugin()
	override operator fun invoke() = create()
}
