/*
 * Pairs a project resolver with a predicate that decides which check rules apply.
 */
package unnamed

class CheckBinding(
    val definition: ProjectResolver,
    val filter: (CheckRule) -> Boolean)  {
	companion object {
		@JvmField
		val FACTORY: CheckBindingCompanion = CheckBindingCompanion(null)
	}
}
