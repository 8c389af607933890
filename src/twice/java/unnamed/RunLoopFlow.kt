package unnamed

import com.alravia.common_ai.provider.AiUsage

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Drives one user request to completion: runs provider rounds, executes the tools
 * the model asks for, and feeds the results back until the model stops calling tools
 * or the round-trip limit is reached.
 *
 * Errors thrown while executing tools are emitted as [LoopEvent.Error]; cancellation
 * is rethrown.
 */
internal fun ToolCallLoop.runLoop(
    provider: AiProviderConfig,
    conversation: ConversationStore,
    tools: List<AiToolHandler<Any?, Any?>>,
): Flow<LoopEvent> = flow {
    var totalUsage: AiUsage? = null
    var hitLimit = false

    var round = 1
    while (true) {
        val roundResult = runRound(this, provider, conversation, tools)
        // Usage is added before any exit check, so a round that produces no assistant message
        // still counts toward the total.
        totalUsage = MessageMapper.addUsage(totalUsage, roundResult.usage)

        val assistant = roundResult.assistant ?: break
        if (!deliverMessage(this, conversation, assistant)) break
        emit(LoopEvent.AssistantMessage(assistant))

        val toolCalls = MessageMapper.extractToolCalls(assistant)
        if (toolCalls.isEmpty()) break

        // On the last allowed round, the requested tools are not run. Each call gets an
        // interrupted error result so the conversation never holds an unanswered call.
        if (round == maxRoundTrips) {
            val interrupted = toolCalls.map {
                MessageMapper.createInterruptedResult(it, "the tool-call limit for this question was reached")
            }
            processToolResults(this, conversation, interrupted)
            hitLimit = true
            break
        }

        val results = try {
            toolCalls.map { roundListener(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emit(LoopEvent.Error(e))
            break
        }
        if (!processToolResults(this, conversation, results)) break
        round++
    }

    // Emitted on every exit that does not throw, including the error and limit breaks.
    emit(LoopEvent.Completed(totalUsage, hitLimit))
}
