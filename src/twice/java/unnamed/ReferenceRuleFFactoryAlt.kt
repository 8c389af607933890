/*
 * A function object whose invoke builds a fresh ReferenceRuleF through createReferenceRuleFAlt.
 */
package unnamed

internal object ReferenceRuleFFactoryAlt : () -> ReferenceRuleF {
	fun createReferenceRuleFAlt() = ReferenceRuleF()

    override operator fun invoke(): ReferenceRuleF {
		return createReferenceRuleFAlt()
	}
}
