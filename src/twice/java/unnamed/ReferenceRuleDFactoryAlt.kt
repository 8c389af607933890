/*
 * A function object whose invoke builds a fresh ReferenceRuleD through createReferenceRuleDAlt.
 */
package unnamed

internal object ReferenceRuleDFactoryAlt : () -> ReferenceRuleD {
	fun createReferenceRuleDAlt() = ReferenceRuleD()

    override operator fun invoke(): ReferenceRuleD {
		return createReferenceRuleDAlt()
	}
}
