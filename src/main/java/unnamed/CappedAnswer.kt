package unnamed

/**
 * The slice of a call's answer that fits the budget, and the part that was left out of it.
 *
 * [leftOut] is empty when the whole answer fits.
 *
 * @see splitByWeight
 */
data class CappedAnswer(val answers: List<Any?>, val leftOut: List<Any?>)
