/*
 * Builds one ApiClient and one SpeechClient at class load, both from the same AppConfig.INSTANCE
 * client, and hands each out unchanged through the singleton's getters.
 */
package unnamed;

public final class AiDefaults {
    public static final AiDefaults instance = new AiDefaults();
    private AiDefaults() {
    }

    private static final ApiClient defaultRequest = new ApiClient(AppConfig.INSTANCE.client());

    public final ApiClient getDefaultRequest() {
        return defaultRequest;
    }

    private static final SpeechClient defaultSettings = new SpeechClient(AppConfig.INSTANCE.client());

    public final SpeechClient getDefaultSettings() {
        return defaultSettings;
    }
}
