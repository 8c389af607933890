/*
 * Usable as a zero-argument function; each call constructs a new ThirtyThirdPlugin.
 */
package unnamed

object InstanceFactory33 : () -> ThirtyThirdPlugin {
	fun create() = ThirtyThirdPlugin()
	override operator fun invoke() = create()
}
