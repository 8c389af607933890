/*
 * Closed type with exactly two implementations: primary and secondary arguments.
 */
package unnamed;

public sealed interface ArgumentKind permits PrimaryArgument, SecondaryArgument {
}
