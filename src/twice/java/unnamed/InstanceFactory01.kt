/*
 * Usable as a zero-argument function; each call constructs a new FirstPlugin.
 */
package unnamed

object InstanceFactory01 : () -> FirstPlugin {
	fun create() = FirstPlugin()
	override operator fun invoke() = create()
}
