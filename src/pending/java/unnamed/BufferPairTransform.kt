package unnamed

public class BufferPairTransform(
  private val delegate: AiTool,
  private val mapper: (Any?) -> Any?,
) : (Any, TraceEvent) -> Any? {
  /**
   * Processing definitions also receive the trace sink; others get only the mapped input.
   */
  public override fun invoke(incoming: Any, sink: TraceEvent): Any? = if (delegate is ProcessingToolDefinition) delegate.processWith(mapper(incoming), sink) else delegate.process(mapper(incoming))
}
