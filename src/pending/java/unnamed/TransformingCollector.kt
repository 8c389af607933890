package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * A transforming [FlowCollector] that wraps another collector and transforms each element
 * using [DeepSeekProvider.parseEvent] before passing it downstream; null results are dropped.
 */
class TransformingCollector(
  private val downstream: FlowCollector<Any?>,
  private val transform: DeepSeekProvider,
  private val scope: ProducerScope<Any?>,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Every upstream element must be a String; any other value throws ClassCastException here and
    // ends the collection.
    val event = transform.parseEvent(value as String, scope)
    // Null results from parseEvent are skipped, so the downstream may see fewer elements than
    // upstream produced.
    if (event != null) {
      downstream.emit(event)
    }
  }
}
