/*
 * A singleton identity function whose invoke returns the object it receives.
 */
package unnamed

object PassThroughFunction2 : (Any) -> Any {
	override fun invoke(value: Any): Any {
		return value
	}
}
