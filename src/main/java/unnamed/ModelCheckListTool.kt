package unnamed

import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckEntry
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListArguments
import com.alravia.dbschema.ai.domain.tool.model.read.ModelCheckListResult

/**
 * Lists the model checks, each with its id and whether it is on.
 */
internal class ModelCheckListTool(private val filter: (CheckRule) -> Boolean) : AiToolHandler<ModelCheckListArguments, ModelCheckListResult> {
    companion object {}

    override val name = "model_check_list"
    override val description = "Lists DbSchema's model checks, the rules that validate a model's design, each with its id and whether it is on."
    override val tags = setOf(ToolPermission.ReadModel)
    override val area = ToolCategory.ReadingTheModel

    /**
     * The flag is whether the injected filter accepts the check, so it matches what a run with no
     * named checks would include; the global switch is reported beside it.
     */
    override fun process(arguments: ModelCheckListArguments): ModelCheckListResult {
        // Keep one check of each id, the first one loaded.
        val entries = ModelCheckLoader.loadChecks()
            .distinctBy { it.ruleId }
            .map { check -> ModelCheckEntry(check.ruleId, check.getDisplayName(), filter(check)) }

        // The per-check flags do not consult this setting, so a check can read as on while checks
        // are off overall.
        return ModelCheckListResult(entries, AppContext.settings().isChecksEnabled)
    }
}
