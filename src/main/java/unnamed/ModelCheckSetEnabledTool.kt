/*
 * Turns a chosen set of model checks on or off. process first validates the requested ids against
 * the loaded checks and requires a registry setting for each one. It then writes the requested
 * value into each setting that differs and saves it through the config store. Finally it reports
 * each check's state along with the global model-check switch. The run count in ModelCheckRegistry
 * is bumped once per call, and only when at least one setting really changed.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledArguments
import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckSetEnabledResult
import com.alravia.dbschema.ai.domain.tool.settings.ModelCheckState

/**
 * Writable: turns the enabled setting of model checks on or off.
 */
class ModelCheckSetEnabledTool : AiToolHandler<ModelCheckSetEnabledArguments, ModelCheckSetEnabledResult> {

    override val name: String =
        "model_check_set_enabled"

    override val description: String =
        "Turns model checks on or off for every project."

    override val tags: Set<ToolPermission> =
        setOf(ToolPermission.ChangeSettings)

    override val area: ToolCategory =
        ToolCategory.Settings

    override val isReadOnly: Boolean =
        true

    override fun process(arguments: ModelCheckSetEnabledArguments): ModelCheckSetEnabledResult {
        val checks = validateIds(arguments.checks)
        applyChecks(checks, arguments.enabled)
        return buildResult(checks)
    }

    /**
     * Duplicates are dropped first, keeping the order of first appearance, so ["no-pk", "no-pk"]
     * is handled as a single check.
     */
    private fun validateIds(ids: List<String>): List<CheckRule> {
        val requested = ids.distinct()
        if (requested.isEmpty()) {
            throw newToolError("Give at least one model check id in checks.")
        }

        // All unknown ids are reported together in one error, and that error also lists every
        // known id so the caller can correct the call.
        val known = ModelCheckLoader.loadChecks().map { it.ruleId }.distinct()
        val unknown = requested.filterNot { it in known }
        if (unknown.isNotEmpty()) {
            throw newToolError(
                "These ids name no model check: ${unknown.joinToString(", ") { quote(it) }}. " +
                    "The model checks are: ${known.joinToString(", ")}.",
            )
        }

        // Each id maps to the first loaded check with that rule id; first cannot fail here because
        // unknown ids were rejected above.
        val checks = requested.map { id -> ModelCheckLoader.loadChecks().first { it.ruleId == id } }
        // Checks that have no registry setting cannot be switched, so the call fails before any
        // setting is touched.
        val withoutSetting = checks.filter { ModelCheckRegistry.lookupCheck(it) == null }
            .map { it.ruleId }
        if (withoutSetting.isNotEmpty()) {
            throw newToolError(
                "These model checks have no setting to change: ${withoutSetting.joinToString(", ")}.",
            )
        }
        return checks
    }

    private fun applyChecks(checks: List<CheckRule>, enabled: Boolean) {
        var changed = false
        for (check in checks) {
            val setting = ModelCheckRegistry.lookupCheck(check)
                ?: error("Required value was null.")
            // Only settings whose value differs are written and saved, so asking for a check's
            // current value causes no write.
            if (setting.getValue() != enabled) {
                setting.setValue(enabled)
                AppContext.configStore().saveSetting(setting)
                changed = true
            }
        }

        // A call that sets every check to the value it already had leaves the run count as it was.
        if (changed) {
            ModelCheckRegistry.incrementRunCount()
        }
    }

    private fun buildResult(checks: List<CheckRule>): ModelCheckSetEnabledResult {
        // The master switch is read on its own; the note is set only while it is false, and is
        // null otherwise.
        val checksEnabled = AppContext.instance.modelChecksEnabled().getValue()
        return ModelCheckSetEnabledResult(
            checks = checks.map {
                ModelCheckState(
                    it.ruleId,
                    it.getDisplayName(),
                    ModelCheckRegistry.isEnabled(it),
                )
            },
            checksEnabled = checksEnabled,
            note = "No check runs until the user turns model checks on in the settings.".takeUnless { checksEnabled },
        )
    }

    /**
     * Wraps an id in double quotes, so no-pk appears as "no-pk" in the error message.
     */
    private fun quote(value: String): CharSequence =
        "\"$value\""
}
