package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent

/**
 * A transforming [Flow] decorator that wraps an upstream [Flow] and transforms each element
 * using [DeepSeekProvider.parseEvent] before passing it to the downstream collector.
 */
class TransformingFlow(
  private val upstream: Flow<String>,
  private val transform: DeepSeekProvider,
  private val scope: ProducerScope<Command>,
) : Flow<StreamingDeepSeekEvent> {
  /**
   * Each collect wraps the given collector afresh, so every collection sees the transform with the
   * same producer scope.
   */
  override suspend fun collect(collector: FlowCollector<StreamingDeepSeekEvent>) {
    upstream.collect(TransformingCollector(collector, transform, scope))
  }
}
