/*
 * A function object whose invoke returns a new ReferenceRuleE on each call.
 */
package unnamed

internal object ReferenceRuleEFactory : () -> ReferenceRuleE {
	fun createReferenceRuleE() = ReferenceRuleE()

    override operator fun invoke(): ReferenceRuleE {
		return createReferenceRuleE()
	}
}
