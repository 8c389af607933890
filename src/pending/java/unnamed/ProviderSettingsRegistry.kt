package unnamed

import java.util.UUID

object ProviderSettingsRegistry {
    /**
     * Each call gives a fresh random id, so every loader gets its own cache ids.
     */
    private val idSupplier: () -> String = { UUID.randomUUID().toString() }

    private val azure: NamedNode = ProviderNode(AiModels.azure().identifier)
    private val azureApiKey = azure.addSecretLeaf("apiKey")
    private val azureEndpoint = azure.addStringLeaf("endpoint")
    private val azureDeployment = azure.addStringLeaf("deployment")
    private val azureModels = ModelParams.addModelList(azure)

    private val openAi: NamedNode = ProviderNode(AiModels.openAi().identifier)
    private val openAiApiKey = openAi.addSecretLeaf("apiKey")
    private val openAiModel = openAi.addStringLeaf("model")
    private val openAiCustomEndpoint = openAi.addStringLeaf("customEndpoint")
    private val openAiReasoningEffort = openAi.addStringLeaf("reasoningEffort").optional()

    private val anthropic: NamedNode = ProviderNode(AiModels.anthropic().identifier)
    private val anthropicApiKey = anthropic.addSecretLeaf("apiKey")
    private val anthropicModel = anthropic.addStringLeaf("model")
    private val anthropicReasoningEffort = anthropic.addStringLeaf("reasoningEffort").optional()

    private val gemini: NamedNode = ProviderNode(AiModels.gemini().identifier)
    private val geminiApiKey = gemini.addSecretLeaf("apiKey")
    private val geminiModels = ModelParams.addModelList(gemini)
    private val geminiModel = gemini.addStringLeaf("model")
    private val geminiReasoningEffort = gemini.addStringLeaf("reasoningEffort").optional()

    private val mistral: NamedNode = ProviderNode(AiModels.mistral().identifier)
    private val mistralApiKey = mistral.addSecretLeaf("apiKey")
    private val mistralModels = ModelParams.addModelList(mistral)
    private val mistralModel = mistral.addStringLeaf("model")
    private val mistralReasoningEffort = mistral.addStringLeaf("reasoningEffort").optional()

    private val groq: NamedNode = ProviderNode(AiModels.groq().identifier)
    private val groqApiKey = groq.addSecretLeaf("apiKey")
    private val groqModels = ModelParams.addModelList(groq)
    private val groqModel = groq.addStringLeaf("model")
    private val groqReasoningEffort = groq.addStringLeaf("reasoningEffort").optional()

    private val compatible: NamedNode = ProviderNode(AiModels.openAiCompatible().identifier)
    private val compatibleApiKey = compatible.addSecretLeaf("apiKey")
    private val compatibleModels = ModelParams.addModelList(compatible)
    private val compatibleModel = compatible.addStringLeaf("model")
    private val compatibleTemperature = compatible.addDoubleLeaf("temperature", 0.0, 2.0).nullable()
    private val compatibleReasoningEffort = compatible.addStringLeaf("reasoningEffort").optional()

    private val ollama: NamedNode = ProviderNode(AiModels.ollama().identifier)
    private val ollamaEndpoint = ollama.addStringLeaf("endpoint", "http://localhost:11434")
    private val ollamaModel = ollama.addStringLeaf("model")
    private val ollamaReasoningEffort = ollama.addStringLeaf("reasoningEffort").optional()

    private val lmStudio: NamedNode = ProviderNode(AiModels.lmStudio().identifier)
    private val lmStudioApiKey = lmStudio.addSecretLeaf("apiKey")
    private val lmStudioModels = ModelParams.addModelList(lmStudio)
    private val lmStudioModel = lmStudio.addStringLeaf("model")
    private val lmStudioTemperature = lmStudio.addDoubleLeaf("temperature", 0.0, 2.0).nullable()
    private val lmStudioReasoningEffort = lmStudio.addStringLeaf("reasoningEffort").optional()

    private val openRouter: NamedNode = ProviderNode(AiModels.openRouter().identifier)
    private val openRouterModel = openRouter.addStringLeaf("model")

    /**
     * Azure's model list depends on both key and endpoint, so changing either one reloads it.
     */
    private val azureSetup = CachedListLoader(
        azureModels,
        idSupplier,
        { listOf(azureApiKey.text(), azureEndpoint.text()) },
        { azure.notifyChanged(azureModels) },
    )
    private val geminiSetup = createSetup(gemini, geminiModels, geminiApiKey)
    private val mistralSetup = createSetup(mistral, mistralModels, mistralApiKey)
    private val groqSetup = createSetup(groq, groqModels, groqApiKey)
    private val compatibleSetup = createSetup(compatible, compatibleModels, compatibleApiKey)
    private val lmStudioSetup = createSetup(lmStudio, lmStudioModels, lmStudioApiKey)

    /**
     * Registered at version 1, so the endpoint repair runs on stored Azure settings saved under an
     * older version.
     */
    init {
        // Repair an endpoint that already holds a full deployment URL.
        azure.version(1).migrateTo(1, ::migrateAzureEndpoint)

        // Registration follows the migration setup so stored values are repaired as they are
        // loaded.
        azure.register()
        bindModelList(ollamaModel, AiModels.ollama())
        bindModelList(openAiModel, AiModels.openAi())
        bindModelList(anthropicModel, AiModels.anthropic())
        bindModelList(geminiModel, AiModels.gemini())
        bindModelList(mistralModel, AiModels.mistral())
        bindModelList(groqModel, AiModels.groq())
        bindModelList(compatibleModel, AiModels.openAiCompatible())
        bindModelList(lmStudioModel, AiModels.lmStudio())
        // OpenRouter uses the global service key rather than a key of its own.
        bindModelList(openRouterModel, AiModels.openRouter())

        bindReasoningEfforts(openAiReasoningEffort, AiModels.openAi())
        bindReasoningEfforts(anthropicReasoningEffort, AiModels.anthropic())
        bindReasoningEfforts(geminiReasoningEffort, AiModels.gemini())
        bindReasoningEfforts(mistralReasoningEffort, AiModels.mistral())
        bindReasoningEfforts(groqReasoningEffort, AiModels.groq())
        bindReasoningEfforts(ollamaReasoningEffort, AiModels.ollama())
        bindReasoningEfforts(compatibleReasoningEffort, AiModels.openAiCompatible())
        bindReasoningEfforts(lmStudioReasoningEffort, AiModels.lmStudio())

        // Loading comes last, after every list and leaf is wired, because it reads the key params.
        listOf(
            azureSetup,
            geminiSetup,
            mistralSetup,
            groqSetup,
            compatibleSetup,
            lmStudioSetup,
        ).forEach { it.load() }
    }

    fun openRouterSettings(): NamedNode = openRouter

    fun openRouterModelParam(): StringParam = openRouterModel

    /**
     * The loader's input is only the API key, so a new key triggers a reload and notifies the
     * group.
     */
    private fun createSetup(
        group: NamedNode,
        models: StringParam,
        apiKey: StringParam,
    ) = CachedListLoader(
        models,
        idSupplier,
        { listOf(apiKey.text()) },
        { group.notifyChanged(models) },
    )

    /**
     * OpenAiCompatibleModel is tested before OpenAiModel so a subtype match doesn't fall to the
     * wider branch; the same order holds in config. Null or any unknown model maps to openRouter.
     */
    fun settingsOf(aiModel: AiModel?): NamedNode =
        when (aiModel) {
            is AzureOpenAiModel -> azure
            is OpenAiCompatibleModel -> compatible
            is OpenAiModel -> openAi
            is AnthropicModel -> anthropic
            is GeminiModel -> gemini
            is MistralModel -> mistral
            is GroqModel -> groq
            is OllamaModel -> ollama
            is LmStudioModel -> lmStudio
            else -> openRouter
        }

    /**
     * Throws for models that config rejects.
     */
    fun hasSettings(aiModel: AiModel): Boolean = aiModel.isConfigured(config(aiModel))

    /**
     * Only the providers with a CachedListLoader pass a cache key; the others pass null.
     */
    fun config(aiModel: AiModel?): AiProvider {
        return when (aiModel) {
            is OpenRouterModel ->
                AiProvider(
                    GlobalSettings.aiServiceKey().currentValue(),
                    openRouterModel.text(),
                    cacheKey = null,
                )

            is AzureOpenAiModel ->
                AiProvider(
                    azureApiKey.text(),
                    endpoint = azureEndpoint.text(),
                    deployment = azureDeployment.text(),
                    cacheKey = azureSetup.cacheKey(),
                )

            is OpenAiCompatibleModel ->
                AiProvider(
                    compatibleApiKey.text(),
                    compatibleModel.text(),
                    temperature = compatibleTemperature.value(),
                    reasoningEffort = reasoningEffortOf(compatibleReasoningEffort),
                    cacheKey = compatibleSetup.cacheKey(),
                )

            is LmStudioModel ->
                AiProvider(
                    lmStudioApiKey.text(),
                    lmStudioModel.text(),
                    temperature = lmStudioTemperature.value(),
                    reasoningEffort = reasoningEffortOf(lmStudioReasoningEffort),
                    cacheKey = lmStudioSetup.cacheKey(),
                )

            is OpenAiModel ->
                AiProvider(
                    openAiApiKey.text(),
                    openAiModel.text(),
                    openAiCustomEndpoint.text(),
                    reasoningEffort = reasoningEffortOf(openAiReasoningEffort),
                    cacheKey = null,
                )

            is AnthropicModel ->
                AiProvider(
                    anthropicApiKey.text(),
                    anthropicModel.text(),
                    reasoningEffort = reasoningEffortOf(anthropicReasoningEffort),
                    cacheKey = null,
                )

            is GeminiModel ->
                AiProvider(
                    geminiApiKey.text(),
                    geminiModel.text(),
                    reasoningEffort = reasoningEffortOf(geminiReasoningEffort),
                    cacheKey = geminiSetup.cacheKey(),
                )

            is MistralModel ->
                AiProvider(
                    mistralApiKey.text(),
                    mistralModel.text(),
                    reasoningEffort = reasoningEffortOf(mistralReasoningEffort),
                    cacheKey = mistralSetup.cacheKey(),
                )

            is GroqModel ->
                AiProvider(
                    groqApiKey.text(),
                    groqModel.text(),
                    reasoningEffort = reasoningEffortOf(groqReasoningEffort),
                    cacheKey = groqSetup.cacheKey(),
                )

            is OllamaModel -> {
                // Ollama needs no API key; only the endpoint, default local port 11434, and the
                // model.
                val endpoint = ollamaEndpoint.text()
                val model = ollamaModel.text()
                val effort = reasoningEffortOf(ollamaReasoningEffort)
                AiProvider(
                    model = model,
                    endpoint = endpoint,
                    reasoningEffort = effort,
                    cacheKey = null,
                )
            }

            else ->
                throw IllegalArgumentException(
                    "Unsupported AI provider: ${aiModel?.javaClass?.let { TypeNames.displayName(it) }}"
                )
        }
    }

    private fun migrateAzureEndpoint() {
        AzureEndpointMigrator.migrate(azureEndpoint, azureDeployment)
    }
}
