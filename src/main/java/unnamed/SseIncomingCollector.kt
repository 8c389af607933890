/*
 * Marks a shared flag as started, then passes each incoming server-sent event of a session to a
 * handler.
 */
package unnamed

import io.ktor.client.plugins.sse.ClientSSESession
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

private class SseIncomingCollector(
        private val started: Ref.BooleanRef,
        private val handler: KFunction<Unit>,
) {
    suspend fun runWithSession(session: ClientSSESession) {
        // Set before collecting, so the flag is true even if the stream ends or throws at once.
        started.element = true
        session.incoming.collect(ServerSentEventCollector(handler))
    }
}
