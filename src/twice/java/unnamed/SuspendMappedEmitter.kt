package unnamed

/**
 * Maps the value with transform, then hands it to the mapper.
 */
internal class SuspendMappedEmitter(
    private val mapper: Mapper,
    private val transform: (Any) -> Any,
) : (Any, Observer) -> Any? {
  // The observer is only passed on when the mapper accepts one.
  public override fun invoke(t: Any, u: Observer): Any? =
      if (mapper is ContextualMapper) mapper.map(this.transform(t), u) else mapper.map(this.transform(t))
}
