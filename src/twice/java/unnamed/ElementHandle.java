package unnamed;

/** A handle to an element. */
sealed interface ElementHandle permits TargetReference, ThrowableValue {
}
