/*
 * A function object whose invoke builds a fresh ReferenceRuleB through createReferenceRuleB.
 */
package unnamed

internal object ReferenceRuleBFactory : () -> ReferenceRuleB {
	fun createReferenceRuleB() = ReferenceRuleB()

    override operator fun invoke(): ReferenceRuleB {
		return createReferenceRuleB()
	}
}
