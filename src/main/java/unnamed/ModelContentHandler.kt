/*
 * Builds a ValidatorSet tree while XML elements are read. Each element's tag picks what to build,
 * and the result is attached to the node built for the enclosing element one level up. The two
 * arrays act as a stack indexed by nesting level, so a parent is always handled before its
 * children. An iterator element with no parent node becomes root. Nested elements add groups,
 * rules, filters and parameter values through their parent node's methods.
 */
package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler

/**
 * Reads a validator set from XML.
 */
class ModelContentHandler : AbstractContentHandler() {
    /**
     * Slot i holds the tag and node of the latest element at nesting level i, and a deeper element
     * overwrites only its own slot. The level must stay below 10.
     */
    private val elementTypes = arrayOfNulls<TagKeyword>(10)
    private val elementNodes = arrayOfNulls<UnitExporter>(10)
    lateinit var root: ValidatorSet

    override fun onElementReady(
        tag: String,
        level: Int,
    ) {
        // valueOf throws for a tag name that is not a TagKeyword constant.
        val key = TagKeyword.valueOf(tag)
        elementTypes[level] = key
        elementNodes[level] =
            buildNode(
                parentType = if (level > 0) elementTypes[level - 1] else null,
                parent = if (level > 0) elementNodes[level - 1] else null,
                type = key,
            )
    }

    private fun buildNode(
        parentType: TagKeyword?,
        parent: UnitExporter?,
        type: TagKeyword,
    ): UnitExporter? =
        when (type) {
            TagKeyword.iterator -> {
                if (parent == null) {
                    val name: String = getRequired(TagKeyword._name)
                    root = ValidatorSet(name)
                    root.setDescription(get(TagKeyword.pattern))
                    root.setHelpText(get(TagKeyword.dbms))
                    root
                } else {
                    // A nested iterator must sit under a group; its on attribute names the
                    // DbObjectKind, and the new group becomes the parent for its children.
                    val group: RuleGroup = parent as RuleGroup
                    val kind: String = getRequired(TagKeyword.on)
                    group.addGroup(DbObjectKind.valueOf(kind))
                }
            }

            TagKeyword.field -> {
                val ruleGroup: RuleGroup = parent as RuleGroup
                val keyForClass: String = getRequired(TagKeyword._name)
                // The named function rule must exist in CheckCatalog, or the !! throws.
                val funcDef: LambdaRule = CheckCatalog.findFunctionRule(keyForClass)!!
                ruleGroup.addFunctionRule(funcDef)
            }

            TagKeyword.validator -> {
                val ruleGroup: RuleGroup = parent as RuleGroup
                val key: String = getRequired(TagKeyword._name)
                val def: SimpleRule = CheckCatalog.findSimpleRule(key)!!
                ruleGroup.addRule(def, false)
            }

            // A filter is added like a validator but with true passed to addRule and then marked
            // suppressed, which is how ModelXmlWriter tells it apart when writing.
            TagKeyword.filter -> {
                val ruleGroup: RuleGroup = parent as RuleGroup
                val filterName: String = getRequired(TagKeyword._name)
                val filterRule: SimpleRule = CheckCatalog.findSimpleRule(filterName)!!
                val ruleExecutor = ruleGroup.addRule(filterRule, true)
                ruleExecutor.isSuppressed = true
                ruleExecutor
            }

            // A parameter sets the value of a named argument on the enclosing rule; an unknown
            // name changes nothing and stores null for this level.
            TagKeyword.parameter -> {
                val ruleRunner: ValidatorRunner = parent as ValidatorRunner
                val argName: String = getRequired(TagKeyword._name)
                val argument: DefaultCheckNode? = ruleRunner.findArgument(argName)
                argument?.value = get(TagKeyword.value)
                argument
            }

            else -> {
                // Other tags build no node, so elements inside them see a null parent.
                null
            }
        }
}
