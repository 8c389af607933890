package unnamed

/**
 * Maps the value with transform, then hands it to the mapper.
 */
internal class SuspendMappedCollector(
    private val mapper: Mapper,
    private val transform: (Any) -> Any,
) : (Any, Observer) -> Any? {
  // The observer is only passed on when the mapper accepts one.
  public override fun invoke(p1: Any, p2: Observer): Any? =
      if (mapper is ContextualMapper) mapper.map(this.transform(p1), p2) else mapper.map(this.transform(p1))
}
