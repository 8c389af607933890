/*
 * A singleton function that hands back its argument without any change.
 */
package unnamed

object NoOpFunction : (Any) -> Any {
	override fun invoke(value: Any): Any {
		return value
	}
}
