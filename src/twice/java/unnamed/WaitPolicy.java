/*
 * Sealed type limited to the ValueHolder and TimedWait implementations.
 */
package unnamed;

public sealed interface WaitPolicy permits ValueHolder, TimedWait {
}
