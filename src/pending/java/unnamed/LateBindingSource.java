package unnamed;

/**
 * Marker subtype of ProcessingToolDefinition that adds no members of its own: the tool answers
 * late, after the window it opened was dealt with.
 */
public interface LateBindingSource<A, R> extends ProcessingToolDefinition<A, R> {
}
