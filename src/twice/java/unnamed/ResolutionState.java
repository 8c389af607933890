package unnamed;

/**
 * Sealed outcome of resolveState: created, refused, or written.
 */
public sealed interface ResolutionState permits CreatedResult, RefusedResult, WrittenResult {}
