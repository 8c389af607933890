package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/** Provider error status codes after which a request is retried. */
private val RETRYABLE_STATUS_CODES = setOf(400, 422)

/** True when [e] is a [CodeEditorException] carrying one of the retryable status codes. */
private fun isRetryable(e: Throwable): Boolean =
    e is CodeEditorException && RETRYABLE_STATUS_CODES.contains(e.errorLine)

/**
 * Wrap a provider call flow so that if it fails with a retryable error (400/422), the
 * messages replay state of the same origin and no events were ever emitted to the caller,
 * the request is retried once with [OriginPolicies.neverMatch] so no prior-turn state is replayed.
 */
internal fun <T> retryFlow(
    messages: List<AiMessage>,
    originChecker: OriginChecker,
    block: (OriginChecker) -> Flow<T>,
): Flow<T> = flow {
    // Retry only helps when replayed same-origin assistant state is present, since the fallback
    // drops exactly that state.
    val replaysState = messages.any { it is AiMessage.Assistant && it.parts.isNotEmpty() && originChecker.isSameOrigin(it.origin) }
    // Set on the first emitted event; after any output a retry would duplicate events, so errors
    // are rethrown.
    var sawEvent = false
    val primary = block(originChecker)
        .onEach { sawEvent = true }
        .catch { e ->
            if (replaysState && !sawEvent && isRetryable(e)) {
                // no event was emitted to the caller; restart cleanly
                emitAll(block(OriginPolicies.neverMatch))
            } else {
                // Non-retryable errors, errors after output, or requests without replayed state
                // propagate unchanged.
                throw e
            }
        }
    // The retry flow's own errors are not caught, so at most one retry happens.
    emitAll(primary)
}
