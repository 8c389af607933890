package unnamed

import java.util.UUID

/**
 * The settings of each AI provider of [AiProviderRegistry]: its key, model, endpoint and the other
 * values its [AiProviderConfig] reads. Each provider has its own store, kept as
 * "<provider>.properties" in the configuration folder ([ProfileConfiguration]).
 */
object ProviderSettingsRegistry {
    /**
     * Each call gives a fresh random id, so every loader gets its own cache ids.
     */
    private val idSupplier: () -> String = { UUID.randomUUID().toString() }

    /** The leaves of one provider's store; a value the provider does not read has no leaf. */
    private class ProviderSettings(
        val store: ConfigStore,
        val apiKey: StringSetting?,
        val model: StringSetting?,
        val endpoint: StringSetting?,
        val deployment: StringSetting?,
        val temperature: StringSetting?,
        val reasoningEffort: ListOption?,
    ) {
        /**
         * The cache id of the provider's account: a new one whenever the key or the endpoint
         * changes, so nothing cached under another account is replayed.
         */
        val scope = CachedListLoader(
            store.addStringLeaf("cacheId").also { it.markHidden() },
            idSupplier,
            { listOf(apiKey?.getValue(), endpoint?.getValue()) },
            { store.save() },
        )
    }

    private fun create(
        provider: ItemSource2,
        apiKey: Boolean = true,
        model: Boolean = true,
        endpoint: Boolean = false,
        defaultEndpoint: String? = null,
        deployment: Boolean = false,
        temperature: Boolean = false,
        reasoning: Boolean = true,
        migrate: ((ProviderSettings) -> Unit)? = null,
    ): ProviderSettings {
        val store = ProfileConfiguration(provider.toString())
        val settings = ProviderSettings(
            store,
            if (apiKey) store.addSwitchLeaf("apiKey") else null,
            if (model) store.addStringLeaf("model") else null,
            if (endpoint) store.addStringLeaf("endpoint").withDefault(defaultEndpoint) else null,
            if (deployment) store.addStringLeaf("deployment") else null,
            if (temperature) store.addStringLeaf("temperature") else null,
            // The reasoning levels are the provider's own choices.
            if (reasoning) store.addEnumLeaf("reasoningEffort", TextFilter::class.java, provider.items, provider.items.map { it.toString() }) else null,
        )
        // Registered at version 1, so the repair runs on stored settings saved under an older
        // version, as they are loaded.
        migrate?.let { store.setVersion(1).addMigration(1) { it(settings) } }
        store.loadFromFile()
        // The model's suggestions are the models the provider's account can use.
        settings.model?.let { bindModelList(it, provider) }
        return settings
    }

    private val providers: Map<ItemSource2, ProviderSettings> = with(AiProviderRegistry) {
        mapOf(
            // Repair an endpoint that already holds a full deployment URL.
            azureOpenAiProvider to create(azureOpenAiProvider, model = false, endpoint = true, deployment = true) {
                AzureEndpointMigrator.migrate(it.endpoint!!, it.deployment!!)
            },
            openAiProvider to create(openAiProvider, endpoint = true),
            anthropicProvider to create(anthropicProvider, endpoint = true),
            geminiProvider to create(geminiProvider),
            deepSeekProvider to create(deepSeekProvider, endpoint = true),
            grokProvider to create(grokProvider),
            mistralProvider to create(mistralProvider),
            veniceProvider to create(veniceProvider, endpoint = true, temperature = true),
            // The local server needs no API key; only the endpoint, default local port 11434, and
            // the model.
            localProvider to create(localProvider, apiKey = false, endpoint = true, defaultEndpoint = "http://localhost:11434"),
            // The subscription uses the account's service key rather than a key of its own; its
            // choices are models, not reasoning levels.
            subscriptionProvider to create(subscriptionProvider, apiKey = false, reasoning = false),
        )
    }

    private fun settingsOf(provider: ItemSource2): ProviderSettings =
        providers[provider] ?: throw IllegalArgumentException("Unsupported AI provider: ${provider.javaClass.name}")

    /** The store of [provider]'s settings, which the settings editor shows. */
    fun settingsFor(provider: ItemSource2): ConfigStore = settingsOf(provider).store

    /** The model the subscription answers with. */
    val modelSetting: StringSetting get() = settingsOf(AiProviderRegistry.subscriptionProvider).model!!

    /** The subscription's settings store. */
    val preferences: ConfigStore get() = settingsFor(AiProviderRegistry.subscriptionProvider)

    /** Whether [provider]'s settings hold what it needs to answer. */
    fun isConfigured(provider: ItemSource2): Boolean = provider.hasChildren(buildConfig(provider))

    /** The config [provider] is called with, from its settings; blank values count as unset. */
    fun buildConfig(provider: ItemSource2): AiProviderConfig {
        val settings = settingsOf(provider)
        val apiKey = if (provider === AiProviderRegistry.subscriptionProvider) AppSettings2.dbsAccountApiKey.getValue() else settings.apiKey?.getValue()
        return AiProviderConfig(
            apiKey = apiKey.nonBlank(),
            model = settings.model?.getValue().nonBlank(),
            endpointUrl = settings.endpoint?.getValue().nonBlank(),
            deploymentId = settings.deployment?.getValue().nonBlank(),
            temperature = settings.temperature?.getValue()?.trim()?.toDoubleOrNull()?.coerceIn(0.0, 2.0),
            reasoning = settings.reasoningEffort?.getValue() as? TextFilter ?: DefaultSetting,
            replayScope = settings.scope.resolveValue(),
        )
    }

    private fun String?.nonBlank(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
}
