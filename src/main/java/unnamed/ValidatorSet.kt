/*
 * Defines a named validator: a root rule group that collects the issues its rules report and
 * groups them by schema, plus a registry of validator sets loaded at startup. validate(project)
 * runs the rules, with model checks prepared before the run and released after it, and the rules
 * report failures into the issues list through addIssue. groupBySchema then finds each issue's
 * schema, drops issues under no schema with a warning, and wraps each group in a SchemaResult. The
 * companion loads XML definitions from two directories into two lists and offers lookup, creation
 * and a validate-all entry point.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import java.io.File
import java.io.StringWriter
import org.apache.logging.log4j.LogManager

/**
 * Definition of validator
 */
class ValidatorSet(private var validatorName: String) : RuleGroup(null, DbObjectKind.Schemas) {
    private var description: String? = null
    private var helpText: String? = null

    /**
     * Cleared at the start of every validate call; ValidatorRunner adds to it through addIssue on
     * the root.
     */
    private val issues: MutableList<CheckIssue> = ArrayList()

    fun getValidatorName(): String = validatorName
    fun setValidatorName(value: String) { validatorName = value }
    fun getDescription(): String? = description
    fun setDescription(value: String?) { description = value }
    fun getHelpText(): String? = helpText
    fun setHelpText(value: String?) { helpText = value }

    fun validate(project: Project): ValidationResult {
        validate(project, null)
        // Grouping reads the issues left by the run just made, so it must follow validate.
        return groupBySchema()
    }

    /**
     * Clears the collected issues and runs the rules. For a project, the model checks are
     * prepared before the run and released afterwards.
     */
    override fun validate(unit: AbstractUnit, writer: StringWriter?): Boolean {
        // Cleared before the Project test, so non-project runs also start from an empty list.
        issues.clear()
        if (unit !is Project) return super.validate(unit, writer)
        try {
            ModelCheckLoader.beforeChecks(unit)
            return super.validate(unit, writer)
        } finally {
            // The finally block releases the model checks even when a rule throws.
            ModelCheckLoader.resetChecks()
        }
    }

    fun addIssue(unit: AbstractUnit, rule: SimpleRule, message: String?) {
        // A null or blank message is replaced by the rule's display name, so every issue has text.
        val msg = (if (message.isNullOrBlank()) rule.getDisplayName() else message)
        issues.add(
            CheckIssue(
                source = rule, unit = unit, severity = Severity.WARNING,
                message = msg, detail = rule.getDisplayName()
            )
        )
    }

    private fun groupBySchema(): ValidationResult {
        val grouped: MutableMap<Schema, MutableList<CheckIssue>> = LinkedHashMap()
        for (issue in this.issues) {
            // Each issue's unit is treated as a TreeUnit to locate its schema.
            val schema: Schema? = TreeUnitUtils.findSchema(issue.unit as TreeUnit)
            if (schema == null) {
                LOG.warn { describeUnmatched(this, issue) }
                continue
            }
            val bucket = grouped.getOrPut(schema) { ArrayList() }
            bucket.add(issue)
        }
        val results = ArrayList<SchemaResult>()
        for ((key, value) in grouped) {
            // The run count is zero here, because this path records issues and not the number of
            // rule runs.
            results.add(SchemaResult(key, value, 0))
        }
        return ValidationResult(results)
    }

    companion object ValidatorRegistry {

        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(ValidatorRegistry::class.java)))

        /** Validators of the validate kind, read from the XML files in [AppPaths.validatorsDir]. */
        val builtinValidators: MutableList<ValidatorSet> = ArrayList()

        /** Validators of the export kind, read from the XML files in [AppPaths.exportersDir]. */
        val customValidators: MutableList<ValidatorSet> = ArrayList()

        init {

            // listFiles returns null for a missing or unreadable directory, which leaves the list
            // empty; a file that fails to parse is logged and skipped.
            AppPaths.validatorsDir().toFile().listFiles()?.forEach { file ->
                if (file.name.endsWith(".xml")) {
                    try {
                        file.inputStream().use { inputStream ->
                            val mch = ModelContentHandler()
                            mch.parse(inputStream)
                            this.builtinValidators.add(mch.root)
                        }
                    } catch (e: Exception) {
                        LOG.error(e)
                    }
                }
            }

            // Same loading as above, into the export-kind list.
            AppPaths.exportersDir().toFile().listFiles()?.forEach { file: File ->
                if (file.name.endsWith(".xml")) {
                    try {
                        file.inputStream().use { inputStream ->
                            val mch = ModelContentHandler()
                            mch.parse(inputStream)
                            this.customValidators.add(mch.root)
                        }
                    } catch (e: Exception) {
                        LOG.error(e)
                    }
                }
            }

        }

        /** Returns a validator by name from the list of the given kind. */
        @JvmStatic
        fun findValidator(name: String, which: ValidateOrExport): ValidatorSet? {
            // Linear scan; the first set whose name matches wins.
            val list = if (which === ValidateOrExport.validate) builtinValidators else customValidators
            for (validator in list) {
                if (validator.getValidatorName() == name) {
                    return validator
                }
            }
            return null
        }

        /** Creates a new empty validator with the given name and adds it to the list of the given kind. */
        @JvmStatic
        fun createValidator(name: String, which: ValidateOrExport): ValidatorSet {
            val jo = ValidatorSet(name)
            // Any kind other than export goes to the validate-kind list.
            if (which === ValidateOrExport.export) {
                customValidators.add(jo)
            } else {
                builtinValidators.add(jo)
            }
            return jo
        }

        /** Runs every validator of the validate kind against [project]. */
        @JvmStatic
        fun validateAll(project: Project): List<ValidationResult> {
            // Each set clears and refills its own issues, so results come out one per set, in list
            // order.
            return builtinValidators.map { it.validate(project) }
        }

        /** Message for an issue whose unit lies under no schema. */
        private fun describeUnmatched(validator: ValidatorSet, issue: CheckIssue): String =
            ("validator [" + validator.validatorName + "] found [" +
                classNameOf(issue.unit.javaClass) + " (name=" + issue.unit.name +
                ")] under no schema, so it is left out of the result")
    }
}
