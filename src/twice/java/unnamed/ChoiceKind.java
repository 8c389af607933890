/*
 * Sealed marker with exactly two implementations, FirstChoiceKind and SecondChoiceKind, and no
 * members.
 */
package unnamed;

public sealed interface ChoiceKind permits FirstChoiceKind, SecondChoiceKind {
}
