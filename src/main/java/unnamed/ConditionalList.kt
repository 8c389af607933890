/*
 * A list of strings that renders as one comma-joined text and can wrap that text in prefix/suffix
 * pairs. Callers add elements through the usual list methods and register wrap rules with
 * addCondition, which returns the list so calls can be chained. toString and join apply all rules
 * on every call.
 */
package unnamed

internal class ConditionalList : ArrayList<String>() {
    private var conditions = ArrayList<ConditionRule>()

    fun addCondition(kind: Multiplicity2, prefix: String, suffix: String): ConditionalList {
        conditions.add(ConditionRule(kind, prefix, suffix))
        return this
    }

    override fun toString(): String {
        return join(null)
    }

    /**
     * The separator is appended after every element, including the last, and the comma is added
     * before it. For ["a","b"] with separator " " the result is "a ,b ". With null, as toString
     * passes, it is "a,b".
     */
    fun join(separator: String?): String {
        val content = StringBuilder()
        for (element in this) {
            if (content.isNotEmpty()) {
                content.append(",")
            }
            content.append(element)
            if (separator != null) {
                content.append(separator)
            }
        }

        var output = content.toString()

        // Apply the conditions
        for (i in conditions.indices.reversed()) {
            // Rules are applied from last added to first, so the first rule added ends up
            // outermost. Rule "(" then rule "[" gives "([a])".
            val rule = conditions[i]

            // && binds tighter than ||, so each count test pairs with its own kind. ALWAYS wraps
            // even an empty list. With one element, ONE_OR_MORE wraps and TWO_OR_MORE does not.
            if (rule.kind == Multiplicity2.ALWAYS || rule.kind == Multiplicity2.ONE_OR_MORE && size > 0 || rule.kind == Multiplicity2.TWO_OR_MORE && size > 1) {
                output = rule.prefix + output + rule.suffix
            }
        }

        return output
    }

    /**
     * Removes every prefix/suffix rule added with addCondition.
     */
    fun clearConditions() {
        conditions.clear()
    }

    override val size: Int
        get() = super.size

    override fun contains(element: String): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }
}
