/*
 * Usable as a zero-argument function; each call constructs a new ThirtySeventhPlugin.
 */
package unnamed

object InstanceFactory37 : () -> ThirtySeventhPlugin {
	fun create() = ThirtySeventhPlugin()
	override operator fun invoke() = create()
}
