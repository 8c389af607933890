/*
 * A function object whose invoke builds a fresh ReferenceRuleD through createReferenceRuleD.
 */
package unnamed

internal object ReferenceRuleDFactory : () -> ReferenceRuleD {
	fun createReferenceRuleD() = ReferenceRuleD()

    override operator fun invoke(): ReferenceRuleD {
		return createReferenceRuleD()
	}
}
