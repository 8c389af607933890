package unnamed

/**
 * One element of a parsed throwable report: a throwable ([ThrowableValue]) or a reference to one already seen ([TargetReference]).
 */
sealed interface ElementHandle
