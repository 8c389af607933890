/*
 * A function object whose invoke returns a new ReferenceRuleG on each call.
 */
package unnamed

internal object ReferenceRuleGFactory : () -> ReferenceRuleG {
	fun createReferenceRuleG() = ReferenceRuleG()

    override operator fun invoke(): ReferenceRuleG {
		return createReferenceRuleG()
	}
}
