package unnamed;

/**
 * Sealed result of the context-aware lookup: either a refused edit or a written edit.
 */
public sealed interface LookupOutcome permits RefusedEdit, WrittenEdit {}
