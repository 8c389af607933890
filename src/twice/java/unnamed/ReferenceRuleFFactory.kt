/*
 * A function object whose invoke returns a new ReferenceRuleF on each call.
 */
package unnamed

internal object ReferenceRuleFFactory : () -> ReferenceRuleF {
	fun createReferenceRuleF() = ReferenceRuleF()

    override operator fun invoke(): ReferenceRuleF {
		return createReferenceRuleF()
	}
}
