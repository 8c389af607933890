/*
 * Usable as a zero-argument function; each call constructs a new ThirtiethPlugin.
 */
package unnamed

object InstanceFactory30 : () -> ThirtiethPlugin {
	fun create() = ThirtiethPlugin()
	override operator fun invoke() = create()
}
