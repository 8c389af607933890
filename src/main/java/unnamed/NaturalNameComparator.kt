package unnamed

import java.math.BigInteger

/**
 * Compares shapes by the first number in their title, so `8.` orders before `10.` - a plain string
 * comparison would put `10.` first. A title without a digit yields no number.
 */
class NaturalNameComparator(private val delegate: Comparator<BigInteger?>) : Comparator<Shape3> {

    /**
     * Titles with no number compare as null and sort after numbered ones through the delegate's
     * nullsLast.
     */
    override fun compare(left: Shape3, right: Shape3): Int = delegate.compare(numberOf(left.getTitle()), numberOf(right.getTitle()))

    /**
     * BigInteger avoids overflow when a title carries a digit run longer than a Long can hold.
     */
    private fun numberOf(text: String?): BigInteger? =
        text?.let { TableUsageBuilder.digitsRegex.find(it)?.value }?.let { BigInteger(it) }
}
