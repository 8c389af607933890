/*
 * A rule definition that carries its check as a ready two-argument function value.
 */
package unnamed

class LambdaRule(
    name: String,
    type: Class<*>,
    tags: Array<String>?,
    private val function: Function2<*, *, *>,
) : RuleDefinition(name, type, tags) {
    override fun getFunction(): Function2<*, *, *> = function
}
