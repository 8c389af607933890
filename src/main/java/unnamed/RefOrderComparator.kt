/*
 * Orders refs by rank alone, so equal ranks compare as equal and a stable sort keeps their
 * incoming order.
 */
package unnamed

import org.eclipse.jgit.lib.Constants
import org.eclipse.jgit.lib.Ref

class RefOrderComparator : Comparator<Ref> {

    override fun compare(first: Ref, second: Ref): Int {
        return compareValues(rank(first), rank(second))
    }

    // Tags first, HEAD refs last, everything else in between
    private fun rank(ref: Ref): Int {
        return when {
            ref.name.startsWith(Constants.R_TAGS) -> 0
            ref.name.endsWith("HEAD") -> 2
            else -> 1
        }
    }
}
