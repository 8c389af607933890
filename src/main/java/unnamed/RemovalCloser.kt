/*
 * Caffeine removal listener that closes each removed HttpClient whatever the cause; null values
 * are skipped.
 */
package unnamed

import com.github.benmanes.caffeine.cache.RemovalCause
import com.github.benmanes.caffeine.cache.RemovalListener
import io.ktor.client.HttpClient

internal object RemovalCloser : RemovalListener<ClientKey, HttpClient> {
    override fun onRemoval(key: ClientKey?, client: HttpClient?, cause: RemovalCause) {
        client?.close()
    }
}
