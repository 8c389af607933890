/*
 * Holds two TextPosition values, first and second, with no behavior.
 */
package unnamed

class ScreenRefPair(
    val first: TextPosition,
    val second: TextPosition
)
