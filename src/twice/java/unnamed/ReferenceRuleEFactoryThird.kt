/*
 * A function object whose invoke returns a new ReferenceRuleE, built by createReferenceRuleEThird.
 */
package unnamed

internal object ReferenceRuleEFactoryThird : () -> ReferenceRuleE {
	fun createReferenceRuleEThird() = ReferenceRuleE()

    override operator fun invoke(): ReferenceRuleE {
		return createReferenceRuleEThird()
	}
}
