/*
 * A function object whose invoke builds a fresh ReferenceRuleE through createReferenceRuleEAlt.
 */
package unnamed

internal object ReferenceRuleEFactoryAlt : () -> ReferenceRuleE {
	fun createReferenceRuleEAlt() = ReferenceRuleE()

    override operator fun invoke(): ReferenceRuleE {
		return createReferenceRuleEAlt()
	}
}
