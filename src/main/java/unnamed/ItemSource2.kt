package unnamed

import com.alravia.common_ai.tool.AiToolSpec
import kotlinx.coroutines.flow.Flow

/**
 * An AI provider: the choices it offers (reasoning levels, or models), a chat turn streamed as
 * [Command]s, the models its account can use, and whether its settings are complete.
 */
interface ItemSource2 {
    val items: List<Any>

    /** One turn on [conversation]: the answer streams back, and the assembled message ends it. */
    suspend fun queryItems(config: AiProviderConfig, conversation: ConversationStore, tools: List<AiToolSpec>): Flow<Command>

    suspend fun loadChildren(config: AiProviderConfig): List<String>

    fun hasChildren(config: AiProviderConfig): Boolean
}
