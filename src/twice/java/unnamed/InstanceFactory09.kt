/*
 * Usable as a zero-argument function; each call constructs a new NinthPlugin.
 */
package unnamed

object InstanceFactory09 : () -> NinthPlugin {
	fun create() = NinthPlugin()
	override operator fun invoke() = create()
}
