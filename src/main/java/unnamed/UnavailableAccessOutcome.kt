/*
 * Holds the resolve failure; the driver then only runs the caller's block.
 */
package unnamed

public class UnavailableAccessOutcome(public val failure: DragPuppetException) : DragAccessOutcome
