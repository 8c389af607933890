package unnamed

/** Applies [transform] to the arguments before handing them to [mapper]. */
internal class ToolResultMapper(
  private val mapper: Mapper,
  private val transform: (Any) -> Any,
) : (Any) -> Any {
  /**
   * The mapper sees only the transformed arguments, never the raw ones.
   */
  fun mapToResult(args: Any): ConfirmationDetails =
    mapper.map(transform(args))

  override fun invoke(args: Any): Any = mapToResult(args)
}
