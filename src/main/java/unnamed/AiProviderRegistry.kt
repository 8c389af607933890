/*
 * Creates one instance of each AI provider when the object is first used, and remembers which one
 * the user picked. Nine providers share a single SseEventFlows wrapper, while the Azure one takes
 * the client directly, and all ten receive the same settings value. The pick is saved as the
 * provider's toString text and read back by matching that text against the provider list.
 */
package unnamed

object AiProviderRegistry {

    /**
     * Handed to all ten providers below, under differing parameter names.
     */
    val settings: Clock2 = SystemClock.INSTANCE

    private val httpClient = SseEventFlows(AppConfig.client())

    val azureOpenAiProvider = AzureOpenAiProvider(AppConfig.client(), AppConfig.json(), settings)
    val openAiProvider = OpenAiProvider(eventFlows = httpClient, client = AppConfig.client(), json = AppConfig.json(), settings = settings)
    val anthropicProvider = AnthropicProvider(eventFlows = httpClient, client = AppConfig.client(), json = AppConfig.json(), settings = settings)
    val deepSeekProvider = DeepSeekProvider(eventFlows = httpClient, client = AppConfig.client(), json = AppConfig.json(), settings = settings)
    val geminiProvider = GeminiProvider(config = httpClient, httpClientProvider = AppConfig.client(), json = AppConfig.json(), eventReporter = settings)
    val grokProvider = GrokProvider(eventFlows = httpClient, client = AppConfig.client(), json = AppConfig.json(), settings = settings)
    val mistralProvider = MistralProvider(credentials = httpClient, clientProvider = AppConfig.client(), json = AppConfig.json(), clock = settings)
    val localProvider = OllamaProvider(httpClient, AppConfig.client(), AppConfig.json(), settings)
    val veniceProvider = VeniceProvider(eventFlows = httpClient, client = AppConfig.client(), json = AppConfig.json(), settings = settings)
    val subscriptionProvider = SubscriptionAiProvider(SiteUrls.getBaseUrl(), httpClient, AppConfig.client(), AppConfig.json(), settings)

    /**
     * Written only by saveSelectedProvider and read only by getSelectedProvider.
     */
    private val selectionStore = PreferenceProperty("AI_PROVIDER")

    private val allProviders: List<ItemSource2> = listOf(
        anthropicProvider,
        azureOpenAiProvider,
        deepSeekProvider,
        geminiProvider,
        grokProvider,
        mistralProvider,
        localProvider,
        openAiProvider,
        veniceProvider,
        subscriptionProvider,
    )

    // Every provider except the subscription one.
    private val selectableProviders: List<ItemSource2> = allProviders.filter { it != subscriptionProvider }

    // True when the subscription provider is selected but the account is not linked.
    val isSubscriptionSelected: Boolean
        get() = getSelectedProvider() is SubscriptionAiProvider && !AppSettings2.isAccountLinked()

    /**
     * Returns the first provider whose toString equals the stored text. When nothing is stored, or
     * a provider's text differs from what was saved, no entry matches and the subscription
     * provider is returned.
     */
    fun getSelectedProvider(): ItemSource2 =
        allProviders.firstOrNull { it.toString() == selectionStore.getValue() } ?: subscriptionProvider

    /**
     * Only the text is stored, so two providers with equal toString would both resolve to
     * whichever is listed first in allProviders.
     */
    fun saveSelectedProvider(provider: ItemSource2) {
        selectionStore.setValue(provider.toString())
    }
}
