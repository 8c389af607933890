package unnamed

/**
 * What resolving the JavaFX drag internals gave, cached for every later drag: the internals
 * ([ReflectiveAccessOutcome]) or why they could not be had ([UnavailableAccessOutcome]).
 */
sealed interface DragAccessOutcome
