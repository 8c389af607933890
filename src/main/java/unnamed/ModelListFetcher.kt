/*
 * Fills settings' validators from a provider: reasoning levels from its items' descriptions,
 * models loaded with its registry config.
 */
package unnamed

import kotlinx.coroutines.runBlocking

fun bindReasoningEfforts(
    param: StringSetting,
    aiModel: ItemSource2,
) {
    param.validator = {
        aiModel.items.filterIsInstance<TextFilter>().mapNotNull { it.describe() }
    }
}

fun reasoningEffortOf(
    param: StringSetting,
) = TextFilter.factory.parse(param.getValue())

fun bindModelList(
    param: StringSetting,
    aiModel: ItemSource2,
) {
    // Blocks the calling thread until the provider's model list loads.
    param.validator = {
        runBlocking { aiModel.loadChildren(ProviderSettingsRegistry.buildConfig(aiModel)) }
    }
}
