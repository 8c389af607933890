package unnamed;

import io.ktor.client.HttpClient;

/**
 * Hands out the HTTP client that calls to outside servers go through, configured with the
 * current proxy and trust settings.
 */
public interface HttpClientProvider {
    HttpClient getHttpClient();
}
