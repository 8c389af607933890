package unnamed;

import java.util.Comparator;

public final class ChainedComparator2 implements Comparator {
	final Comparator first;
	final Comparator second;
	public ChainedComparator2(Comparator first, Comparator second) {
		this.first = first;
		this.second = second;
	}
	public final int compare(Object left, Object right) {
		int firstResult = first.compare(left, right);
		int result;
		// Only when the first comparator ties are the Shape3 titles compared with the second.
		// Both arguments must be Shape3.
		if (firstResult != 0) {
			result = firstResult;
		} else {
			String key = ((Shape3)left).getTitle();
			result = second.compare(key, ((Shape3)right).getTitle());
		}

		return result;
	}
}
