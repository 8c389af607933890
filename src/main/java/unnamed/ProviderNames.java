/*
 * Maps an AI client provider to the label users see. It tests the concrete class in a fixed order
 * and returns the first match; a provider of any other class falls back to its own toString.
 */
package unnamed;

public final class ProviderNames {
    private static final String resolveName(ItemSource2 aiClientProvider) {
        ItemSource2 aiClientProvider2 = aiClientProvider;
        if (aiClientProvider2 instanceof SubscriptionAiProvider) {
            return "DbSchema AI";
        }
        if (aiClientProvider2 instanceof OpenAiProvider) {
            return "OpenAI";
        }
        if (aiClientProvider2 instanceof AzureOpenAiProvider) {
            return "Azure OpenAI";
        }
        if (aiClientProvider2 instanceof AnthropicProvider) {
            return "Claude (Anthropic)";
        }
        if (aiClientProvider2 instanceof GeminiProvider) {
            return "Google Gemini";
        }
        if (aiClientProvider2 instanceof GrokProvider) {
            return "Grok (xAI)";
        }
        if (aiClientProvider2 instanceof VeniceProvider) {
            return "Venice AI";
        }
        // A provider of an unlisted class shows its toString text. A null argument matches none of
        // the instanceof tests above and throws NullPointerException here.
        return aiClientProvider.toString();
    }

    public static final String displayName(ItemSource2 aiClientProvider) {
        return resolveName(aiClientProvider);
    }
}
