/*
 * Turns ModelCheckRegistry.isEnabled into a CheckRule predicate, and invoke forwards straight to
 * check.
 */
package unnamed

internal class EnablementCheckReference(private val receiver: ModelCheckRegistry)  : (CheckRule) -> Boolean {
	fun check(visitor: CheckRule): Boolean = receiver.isEnabled(visitor)
	override fun invoke(p1: CheckRule): Boolean {
		return check(p1)
	}
}
