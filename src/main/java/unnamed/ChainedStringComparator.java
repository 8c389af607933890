/*
 * Two-level string comparator: the secondary comparator is consulted only when the primary reports
 * the two strings equal.
 */
package unnamed;

import java.util.Comparator;

/** Applies `primary` first and falls back to `secondary` to break ties. */
public final class ChainedStringComparator implements Comparator<String> {
	private final Comparator<String> primary;
	private final Comparator<String> secondary;

	public ChainedStringComparator(Comparator<String> primary, Comparator<String> secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}

	@Override
	public int compare(String o1, String o2) {
		final int primaryResult = primary.compare(o1, o2);
		// Any nonzero primary result is returned unchanged, whatever its magnitude, so the
		// secondary can never override the primary's order.
		if (primaryResult != 0) {
			return primaryResult;
		}
		return secondary.compare(o1, o2);
	}
}
