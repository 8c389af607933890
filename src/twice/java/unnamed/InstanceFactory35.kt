/*
 * Usable as a zero-argument function; each call constructs a new ThirtyFifthPlugin.
 */
package unnamed

object InstanceFactory35 : () -> ThirtyFifthPlugin {
	fun create() = ThirtyFifthPlugin()
	override operator fun invoke() = create()
}
