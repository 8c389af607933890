/*
 * Usable as a zero-argument function; each call constructs a new SecondPlugin.
 */
package unnamed

object InstanceFactory02 : () -> SecondPlugin {
	fun create() = SecondPlugin()
	override operator fun invoke() = create()
}
