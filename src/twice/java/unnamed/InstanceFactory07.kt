/*
 * Usable as a zero-argument function; each call constructs a new SeventhPlugin.
 */
package unnamed

object InstanceFactory07 : () -> SeventhPlugin {
	fun create() = SeventhPlugin()
	override operator fun invoke() = create()
}
