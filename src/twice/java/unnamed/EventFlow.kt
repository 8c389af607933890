package unnamed

import com.alravia.common_ai.provider.impl.subscription.http.DbsStreamEventV2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// Maps the upstream stream events to Unit, relaying and inspecting each one through
// an EventEmitter as it is collected.
class EventFlow(
    private val upstream: Flow<DbsStreamEventV2>,
    private val scope: ProducerScope<StreamChunk>,
    private val converter: MessageConverter,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val request: ChatRequest,
    private val modelConfig: ModelConfig,
    private val errorFlag: Ref.BooleanRef,
) : Flow<Unit> {

    /**
     * Each collection builds a fresh EventEmitter around the given collector, so the downstream
     * receives one Unit for every upstream event, only after that event has been handled.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Upstream exceptions are not caught here; only failures inside handling a single event
        // are turned into errors.
        upstream.collect(
            EventEmitter(collector, scope, converter, resultRef, request, modelConfig, errorFlag)
        )
    }
}
