/*
 * A function object whose invoke returns a new ReferenceRuleC on each call.
 */
package unnamed

internal object ReferenceRuleCFactory : () -> ReferenceRuleC {
	fun createReferenceRuleC() = ReferenceRuleC()

    override operator fun invoke(): ReferenceRuleC {
		return createReferenceRuleC()
	}
}
