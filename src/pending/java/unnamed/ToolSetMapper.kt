package unnamed

/** Applies [transform] to the arguments before asking [tool] for its set. */
internal class ToolSetMapper(
  private val tool: AiToolHandler<Any, Any>,
  private val transform: (Any) -> Any,
) : (Any) -> Any {
  /**
   * The transformed arguments pick which set the tool returns.
   */
  fun mapToSet(args: Any): Set<*> = tool.setFor(transform(args))

  override fun process(args: Any): Any = mapToSet(args)
}
