package unnamed;

/**
 * Singleton that builds an address by appending "/evaluate.html" to the SiteUrls base URL on each
 * call.
 */
public final class EvaluateUrl {
    public static final EvaluateUrl instance = new EvaluateUrl();

    private EvaluateUrl() {
    }

    public final String getEvaluateUrl() {
        return SiteUrls.INSTANCE.getBaseUrl() + "/evaluate.html";
    }
}
