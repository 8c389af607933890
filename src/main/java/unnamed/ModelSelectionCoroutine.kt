package unnamed

// Prefers gpt-5.1 when the provider offers it, otherwise the first listed model, and stores the choice.
internal suspend fun launchModelSelection(chatSession: SubscriptionAiProvider) {
    val list = chatSession.loadChildren(ProviderSettingsRegistry.buildConfig(chatSession));
    val model = list.find { it == "gpt-5.1" } ?: list.first()
    ProviderSettingsRegistry.modelSetting.setValue(model)
    ProviderSettingsRegistry.preferences.save()
}
