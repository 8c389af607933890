/*
 * Holds a BiChannel field together with an integer index.
 */
package unnamed

internal class FieldOffset(val field: BiChannel, val index: Int)
