package unnamed

/**
 * Function object forwarding each visitor to isEnabled on a fixed settings object.
 */
internal class EnablementCheckReference(private val receiver: CheckSettings)  : (CheckDefinitionVisitor) -> Boolean {
	fun check(visitor: CheckDefinitionVisitor): Boolean = receiver.isEnabled(visitor)
	override fun invoke(p1: CheckDefinitionVisitor): Boolean {
		return check(p1)
	}
}
