/*
 * Usable as a zero-argument function; each call constructs a new ThirdPlugin.
 */
package unnamed

object InstanceFactory03 : () -> ThirdPlugin {
	fun create() = ThirdPlugin()
	override operator fun invoke() = create()
}
