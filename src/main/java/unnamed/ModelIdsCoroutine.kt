/*
 * Reads a models-list response body and returns the ids of its data entries in ascending string
 * order. It decodes with the provider's own Json settings.
 */
package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicModelsResponse

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

internal class ModelIdsCoroutine(private val client: AnthropicProvider) {
    suspend fun parseModelIds(response: HttpResponse): List<String> {
        val text = response.bodyAsText()
        return client.json.decodeFromString(AnthropicModelsResponse.serializer(), text).data.map { it.id }.sorted()
    }
}
