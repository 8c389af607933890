/*
 * Wraps one rule definition inside a rule group, with one argument node per tag of the definition.
 * validate dispatches on the definition kind: a SimpleRule function returns a Boolean, and a false
 * result is reported to the root validator through addIssue unless suppressed. A LambdaRule
 * function returns a string, which is rendered through a Groovy template and appended to the
 * writer. Templates are compiled once per distinct text and kept in a cache shared by all runners.
 * reset marks the runner for deletion, and process drops arguments marked for deletion.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import groovy.lang.Binding
import groovy.text.SimpleTemplateEngine
import groovy.text.Template
import java.io.StringWriter

class ValidatorRunner(val owner: RuleGroup, val definition: RuleDefinition) : UnitExporter {

    /**
     * Arguments of the rule, one per tag of its definition.
     */
    val arguments: ArrayList<DefaultCheckNode> = ArrayList()

    /** When set, failed checks are not reported to the validator. */
    var isSuppressed: Boolean = false

    /**
     * Set only by reset, and exposed as isMarkedForDeletion.
     */
    private var done: Boolean = false

    override val isMarkedForDeletion: Boolean get() = done

    /** A runner is built with its rule, so it is ready as soon as it exists. */
    override val isReady: Boolean get() = true

    override fun isValid(): Boolean = arguments.all(DefaultCheckNode::isValid)

    private val binding = Binding()

    init {
        for (name in definition.tags ?: emptyArray()) {
            arguments.add(DefaultCheckNode(name))
        }
    }

    fun findArgument(name: String): DefaultCheckNode? {
        return arguments.find { it.name == name }
    }

    fun getArgumentValues(): List<String> {
        // Missing values become empty strings, so the list stays aligned with the tags; tags
        // [Alias, Pattern] with only Pattern set give an empty first entry.
        return arguments.map { it.value ?: "" }
    }

    override fun validate(unit: AbstractUnit, writer: StringWriter?): Boolean {
        if (definition is SimpleRule) {
            val arguments = getArgumentValues()
            if (!(ruleFunction(definition)(unit, arguments) as Boolean)) {
                if (!isSuppressed) {
                    // A non-blank Alias value becomes the issue message; otherwise addIssue falls
                    // back to the rule's display name.
                    owner.getRoot().addIssue(unit, definition, findArgument("Alias")?.value)
                }
                return false
            }
            return true
        }
        // LambdaRule
        if (writer != null && definition is LambdaRule) {
            val arguments = getArgumentValues()
            val validator = findOwnerValidator()
            // The template text is the first argument when that is non-empty, else the description
            // of the nearest enclosing ValidatorSet, and only when there is no such set a template
            // that prints the value alone.
            var templateText = if (validator != null) validator.getDescription() else "\${value}"
            if (arguments.isNotEmpty() && arguments[0].isNotEmpty()) {
                templateText = arguments[0]
            }
            var template = templateCache[templateText]
            if (template == null) {
                template = templateEngine.createTemplate(templateText)
                templateCache[templateText] = template
            }
            val result: String = ruleFunction(definition)(unit, arguments) as String
            // The binding belongs to this runner and is reused, so value is overwritten on each
            // call.
            binding.setVariable("value", result)
            val stringWriter = StringWriter()
            template!!.make(binding.variables).writeTo(stringWriter)
            writer.append(stringWriter.toString())
        }
        return true
    }

    private fun findOwnerValidator(): ValidatorSet? {
        var current: RuleGroup? = owner
        while (current != null) {
            if (current is ValidatorSet) return current
            current = current.parent
        }
        return null
    }

    override fun isEnabled(): Boolean = false

    override fun toString(): String = definition.getDisplayName()

    /** Removes the arguments marked for deletion. */
    override fun process() {
        arguments.removeIf { it.isMarkedForDeletion }
    }

    override fun reset() {
        done = true
    }

    fun hasItems(): Boolean = true

    override val items: List<DefaultCheckNode> get() = arguments

    override fun hasErrors(): Boolean {
        for (argument in arguments) {
            if (definition is SimpleRule && !argument.hasErrors()) {
                return false
            }
        }
        return true
    }

    companion object {

        /** A rule's function takes the unit and the argument values. */
        @Suppress("UNCHECKED_CAST")
        private fun ruleFunction(definition: RuleDefinition): (AbstractUnit, List<String>) -> Any? =
            definition.getFunction() as (AbstractUnit, List<String>) -> Any?

        private val templateCache = HashMap<String?, Template?>()
        private val templateEngine: SimpleTemplateEngine = ScriptEvaluator.default.createTemplateEngine()
    }
}
