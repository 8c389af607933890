package unnamed

import com.alravia.common_ai.tool.AiToolSpec

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.provider.AiUsage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import java.util.concurrent.CancellationException
import kotlin.time.Instant

/**
 * Drives the function-calling loop: forward `delegate`'s items; on function
 * invocations execute the corresponding tool, record the results and round-trip
 * upstream, until a normal response arrives or [maxRoundTrips] is reached.
 */
public class ToolCallLoop(
    private val delegate: ItemSource2,
    private val roundListener: suspend (ToolCall) -> ToolResult,
    private val maxRoundTrips: Int,
    private val clock: Clock2,
) : ItemSource2
{

    // With zero the loop could never settle a tool round, so at least one round trip is required.
    init {
        require(maxRoundTrips >= 1) {
            "the tool loop's maxRoundTrips must be at least 1, but was [$maxRoundTrips]"
        }
    }

    /** Streams every [delegate] round plus the tool-result intermediates, then terminates; every round offers the same tools. */
    override suspend fun queryItems(
        config: AiProviderConfig,
        store: ConversationStore,
        newMediaInContext: List<AiToolSpec>,
    ): Flow<Command> = flow {
        var roundTrips = 0
        while (true) {
            // Each round is wrapped in ScopedStoreWrapper, so the delegate reads mapped messages
            // while writes reach the real store.
            val round = runRound(config, store, newMediaInContext)
            val assistant = round.assistant
            // No assistant message means the round errored or committed nothing; its events were
            // already emitted, so the loop just stops.
            if (assistant == null) {
                break
            }

            val toolCalls = assistant.parts.filterIsInstance<ToolCall>()
            // No tool was invoked: the assistant gave its final answer.
            if (toolCalls.isEmpty()) {
                break
            }

            // Tools run one after another in call order, and their results are stored together as
            // one message.
            if (!processToolResults(store, toolCalls.map { roundListener(it) })) {
                // A failed persist was already reported as an Error event, so nothing more is
                // emitted.
                break
            }

            // Counted only after results are stored; with maxRoundTrips 2, the second round of
            // tool calls ends the loop with a ResponseTerminated.
            roundTrips++

            if (roundTrips >= maxRoundTrips) {
                // Budget exhausted while there is still work: settle with the last-known
                // usage instead of ending silently.
                emit(
                    if (round.usage != null) {
                        // This is the last delegate round's terminal usage, not a total across
                        // rounds.
                        CompletionResult(usage = round.usage, limitReached = true)
                    } else {
                        CompletionResult(usage = null, limitReached = true)
                    },
                )
                break
            }
        }
    }

    /**
     * One [delegate] round: its events go downstream; returns the committed assistant
     * message (none when the round ended in an error) and the round's usage.
     */
    private suspend fun FlowCollector<Command>.runRound(
        config: AiProviderConfig,
        store: ConversationStore,
        newMediaInContext: List<AiToolSpec>,
    ): ToolLoopResult {
        var assistant: AiMessage.Assistant? = null
        var terminated = false
        var usage: AiUsage? = null
        // The delegate's events are forwarded in order as they arrive, including those of errored
        // rounds.
        delegate.queryItems(config, ScopedStoreWrapper(store), newMediaInContext)
            .collect { event ->
                when (event) {
                    // The answer is committed to the store before it goes downstream, so the next
                    // round's request holds the calls that its tool results answer.
                    is MessageEvent -> if (deliverMessage(store, event.message)) assistant = event.message else terminated = true
                    // An error ends the loop: the round's assistant message is not acted on.
                    is ErrorEvent -> terminated = true
                    // The terminal usage is held as the fallback for the loop's own
                    // exhausted-budget settle.
                    is CompletionResult -> usage = event.usage
                    else -> {}
                }
                emit(event)
            }
        // An error anywhere in the round discards even an assistant message committed before it.
        return ToolLoopResult(if (terminated) null else assistant, usage)
    }

    /**
     * Persists [results] as one [AiMessage.ToolResults] message and emits it downstream.
     *
     * Returns `false` when persisting failed (already reported downstream).
     */
    private suspend fun FlowCollector<Command>.processToolResults(
        store: ConversationStore,
        results: List<ToolResult>,
    ): Boolean {
        // The clock value is taken as epoch milliseconds.
        val message = AiMessage.ToolResults(results, Instant.fromEpochMilliseconds(clock.now()))
        if (!deliverMessage(store, message)) {
            return false
        }
        emit(ToolResultsMessage(message))
        return true
    }

    /**
     * Persists [message]; on failure emits an error downstream and returns `false`.
     *
     * Cancellation is not an error and is re-thrown unchanged.
     */
    private suspend fun FlowCollector<Command>.deliverMessage(store: ConversationStore, message: AiMessage): Boolean = try {
        store.addMessage(message)
        true
    } catch (e: CancellationException) {
        // Caught first so cancellation is not turned into an Error event and the collector stops.
        throw e
    } catch (e: Exception) {
        // Any other persist failure becomes a downstream event instead of an exception.
        emit(ErrorEvent(e))
        false
    }

    override val items: List<Any> get() = delegate.items

    override suspend fun loadChildren(config: AiProviderConfig): List<String> = delegate.loadChildren(config)

    override fun hasChildren(config: AiProviderConfig): Boolean = delegate.hasChildren(config)

    /** What one round committed: its assistant message (none after an error) and its usage. */
    private class ToolLoopResult(val assistant: AiMessage.Assistant?, val usage: AiUsage?)

    public companion object

}
