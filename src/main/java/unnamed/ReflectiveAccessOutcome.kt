/*
 * Carries the resolved reflective internals, so the driver starts drags reflectively.
 */
package unnamed

public class ReflectiveAccessOutcome(public val access: JavaFxInternals) : DragAccessOutcome
