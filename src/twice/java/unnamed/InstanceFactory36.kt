/*
 * Usable as a zero-argument function; each call constructs a new ThirtySixthPlugin.
 */
package unnamed

object InstanceFactory36 : () -> ThirtySixthPlugin {
	fun create() = ThirtySixthPlugin()
	override operator fun invoke() = create()
}
