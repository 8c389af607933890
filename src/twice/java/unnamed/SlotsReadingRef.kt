/*
 * Function object passing a string to slotsReading and returning the resulting list.
 */
package unnamed

private class SlotsReadingRef(private val receiver: ChartEditPane) : (String) -> List<*> {
    override fun invoke(s: String) = receiver.slotsReading(s)
}
