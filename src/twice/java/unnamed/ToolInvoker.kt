package unnamed

internal class ToolInvoker(
  private val tool: AiToolHandler<Any, Any>,
  private val transform: (Any) -> Any,
) : (Any, Observer) -> Any {
  // A tool that takes an observer is handed it; any other tool gets only the arguments.
  @Suppress("UNCHECKED_CAST")
  fun invokeTool(args: Any, observer: Observer): Any {
    // Arguments are transformed once, before the tool kind is checked, so both branches get the
    // same typed value.
    val typed = transform(args)
    return when (tool) {
      is ProcessingToolDefinition<*, *> -> (tool as ProcessingToolDefinition<Any, Any>).processWith(typed, observer)
      else -> tool.process(typed)
    }
  }

  override fun invoke(args: Any, observer: Observer): Any = invokeTool(args, observer)
}
