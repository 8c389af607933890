/*
 * A function object whose invoke returns a new ReferenceRuleB, built by createReferenceRuleBThird.
 */
package unnamed

internal object ReferenceRuleBFactoryThird : () -> ReferenceRuleB {
	fun createReferenceRuleBThird() = ReferenceRuleB()

    override operator fun invoke(): ReferenceRuleB {
		return createReferenceRuleBThird()
	}
}
