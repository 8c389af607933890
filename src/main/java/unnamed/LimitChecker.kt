/*
 * Tests whether a value is strictly under 2000, so 2000 itself returns false.
 */
package unnamed

object LimitChecker {

    fun isBelowThreshold(value: Int): Boolean {
        return value < 2000
    }

}
