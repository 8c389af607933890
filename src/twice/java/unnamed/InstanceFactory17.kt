/*
 * Usable as a zero-argument function; each call constructs a new SeventeenthPlugin.
 */
package unnamed

object InstanceFactory17 : () -> SeventeenthPlugin {
	fun create() = SeventeenthPlugin()
	override operator fun invoke() = create()
}
