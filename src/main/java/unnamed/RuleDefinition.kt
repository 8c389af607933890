/*
 * Base for named rules tied to a model class type and optional tags, whose subclasses supply the
 * two-argument check function.
 */
package unnamed

abstract class RuleDefinition(val name: String, val type: Class<*>, val tags: Array<String>?) {

    open fun getDisplayName(): String = name

    abstract fun getFunction(): Function2<*, *, *>

    override fun toString(): String = name
}
