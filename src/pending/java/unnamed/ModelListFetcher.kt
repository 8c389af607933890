package unnamed

import kotlinx.coroutines.runBlocking

fun bindReasoningEfforts(
    param: StringParam,
    aiModel: AiModel,
) {
    // Options come from the model's efforts that carry an API value.
    param.setOptionsSource {
        aiModel.reasoningEfforts().mapNotNull { it.apiValue }
    }
}

fun reasoningEffortOf(
    param: StringParam,
) = ReasoningEffort.fromApiValue(param.value())

fun bindModelList(
    param: StringParam,
    aiModel: AiModel,
) {
    // The param node is watched before the option source is set.
    ParamNode.of(param).watch()
    param.setOptionsSource {
        // Blocks the calling thread until the fetch returns, using the current saved settings.
        runBlocking { aiModel.fetchModels(ProviderSettingsRegistry.config(aiModel)) }
    }
}
