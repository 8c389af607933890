/*
 * Maps the input, then calls processWith with the sink if the delegate is a
 * ProcessingToolDefinition, else process.
 */
package unnamed

public class BufferPairTransform(
  private val delegate: AiToolHandler<Any?, Any?>,
  private val mapper: (Any?) -> Any?,
) : (Any, TraceEvent) -> Any? {
  public override fun invoke(incoming: Any, sink: TraceEvent): Any? = if (delegate is ProcessingToolDefinition<Any?, Any?>) delegate.processWith(mapper(incoming), sink) else delegate.process(mapper(incoming))
}
