package unnamed;

/**
 * Sealed result of a name lookup: absent, present, or unreadable configuration.
 */
public sealed interface LookupResult permits AbsentLookupResult, PresentConfig, UnreadableConfig {}
