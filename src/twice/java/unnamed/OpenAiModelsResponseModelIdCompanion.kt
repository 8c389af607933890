/*
 * Makes OpenAiModelsResponse.ModelId.serializer() on the nested companion return
 * OpenAiModelsResponseModelIdSerializer.
 */
package unnamed

import com.alravia.common_ai.provider.impl.openai.http.OpenAiModelsResponse

public fun OpenAiModelsResponse.ModelId.Companion.serializer(): kotlinx.serialization.KSerializer<OpenAiModelsResponse.ModelId> = OpenAiModelsResponseModelIdSerializer
