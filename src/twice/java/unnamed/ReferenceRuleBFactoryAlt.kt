/*
 * A function object whose invoke builds a fresh ReferenceRuleB through createReferenceRuleBAlt.
 */
package unnamed

internal object ReferenceRuleBFactoryAlt : () -> ReferenceRuleB {
	fun createReferenceRuleBAlt() = ReferenceRuleB()

    override operator fun invoke(): ReferenceRuleB {
		return createReferenceRuleBAlt()
	}
}
