package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler

/**
 * Reads a validator set from XML.
 */
class ModelContentHandler : AbstractContentHandler<UnitExporter>() {
    /**
     * Nesting deeper than ten levels overflows these arrays; each slot holds the current open
     * element at that depth.
     */
    private val elementTypes = arrayOfNulls<TagKeyword>(10)
    private val elementNodes = arrayOfNulls<UnitExporter>(10)
    lateinit var root: ValidatorSet

    override fun startElement(
        tag: String,
        level: Int,
    ) {
        // An unknown tag name makes valueOf throw, aborting the read.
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
            // The top-level iterator becomes the root set; a nested one becomes a group of the
            // kind named by its "on" attribute.
            TagKeyword.iterator -> {
                if (parent == null) {
                    val name: String = get(TagKeyword._name)
                    root = ValidatorSet(name)
                    // Attribute pairings must match ModelXmlWriter: pattern holds the description,
                    // dbms holds the help text.
                    root.description = get(TagKeyword.pattern)
                    root.helpText = get(TagKeyword.dbms)
                    root
                } else {
                    val group: CheckLabels = parent as CheckLabels
                    val kind: String = get(TagKeyword.on)
                    group.addGroup(CheckFolder.valueOf(kind))
                }
            }

            TagKeyword.field -> {
                val ruleGroup: CheckLabels = parent as CheckLabels
                val keyForClass: String = get(TagKeyword._name)
                // An unknown function rule name throws, so a file naming a rule absent from the
                // catalog cannot load.
                val funcDef: LambdaRule = CheckCatalog.findFunctionRule(keyForClass)!!
                ruleGroup.addFunctionRule(funcDef)
            }

            TagKeyword.validator -> {
                val ruleGroup: CheckLabels = parent as CheckLabels
                val key: String = getRequired(TagKeyword._name)
                val def: CheckSymbol = CheckCatalog.findSimpleRule(key)!!
                ruleGroup.addRule(ruleDefinition = def, isSet = false)
            }

            // A filter is a set rule marked suppressed; the writer turns a suppressed rule back
            // into this tag.
            TagKeyword.filter -> {
                val ruleGroup: CheckLabels = parent as CheckLabels
                val filterName: String = get(TagKeyword._name)
                val filterRule: CheckSymbol = CheckCatalog.findSimpleRule(filterName)!!
                val ruleExecutor = ruleGroup.addRule(filterRule, isSet = true)
                ruleExecutor.isSuppressed = true
                ruleExecutor
            }

            TagKeyword.parameter -> {
                val ruleRunner: ValidatorRunner = parent as ValidatorRunner
                val argName: String = getRequired(TagKeyword._name)
                val argument: DefaultCheckNode? = ruleRunner.findArgument(argName)
                // Parameters not declared by the rule are ignored, and their children get a null
                // parent.
                argument?.value = get(TagKeyword.value)
                argument
            }

            else -> {
                null
            }
        }
}
