package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A transforming [Flow] decorator that wraps an upstream [Flow] and transforms each element
 * using [DeepSeekProvider.parseEvent] before passing it to the downstream collector.
 */
class TransformingFlow(
  private val upstream: Flow<Any?>,
  private val transform: DeepSeekProvider,
  private val scope: ProducerScope<Any?>,
) : Flow<Any?> {
  /**
   * Each collect wraps the given collector afresh, so every collection sees the transform with the
   * same producer scope.
   */
  override suspend fun collect(collector: FlowCollector<Any?>) {
    upstream.collect(TransformingCollector(collector, transform, scope))
  }
}
