/*
 * A function object whose invoke returns a new ReferenceRuleA on each call.
 */
package unnamed

internal object ReferenceRuleAFactory : () -> ReferenceRuleA {
	fun createReferenceRuleA() = ReferenceRuleA()

    override operator fun invoke(): ReferenceRuleA {
		return createReferenceRuleA()
	}
}
