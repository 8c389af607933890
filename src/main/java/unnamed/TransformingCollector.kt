package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent

/**
 * A transforming [FlowCollector] that wraps another collector and transforms each element
 * using [DeepSeekProvider.parseEvent] before passing it downstream; null results are dropped.
 */
class TransformingCollector(
  private val downstream: FlowCollector<StreamingDeepSeekEvent>,
  private val transform: DeepSeekProvider,
  private val scope: ProducerScope<Command>,
) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    val event = transform.parseEvent(value, scope)
    // Null results from parseEvent are skipped, so the downstream may see fewer elements than
    // upstream produced.
    if (event != null) {
      downstream.emit(event)
    }
  }
}
