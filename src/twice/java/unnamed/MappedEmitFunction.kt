package unnamed

class MappedEmitFunction(
  private val uiMapper: AiToolHandler<Any?, Any?>,
  private val transform: (Any) -> Any?,
) : (Any, Observer) -> Any? {
  /**
   * The transform is applied on each branch separately, once per call.
   */
  override fun invoke(p1: Any, p2: Observer): Any? {
        // definitions that accept an observer get it passed along
        return if (uiMapper is ObservingToolDefinition) uiMapper.processWith(transform(p1), p2) else uiMapper.process(transform(p1))
    }
}
