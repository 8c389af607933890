/*
 * Pairs one capture source with one boolean, both read-only properties.
 */
package unnamed

class TargetFlag(val target: CaptureSource, val flag: Boolean)
