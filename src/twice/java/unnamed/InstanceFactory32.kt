/*
 * Usable as a zero-argument function; each call constructs a new ThirtySecondPlugin.
 */
package unnamed

object InstanceFactory32 : () -> ThirtySecondPlugin {
	fun create() = ThirtySecondPlugin()
	override operator fun invoke() = create()
}
