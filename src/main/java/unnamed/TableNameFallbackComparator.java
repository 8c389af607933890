/*
 * Orders by the delegate first and, only on a tie, by plain table name through Kotlin's
 * compareValues, where a null name sorts before any other. Tied arguments must be AbstractTable.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractTable;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TableNameFallbackComparator implements Comparator {
	final Comparator delegate;
	public TableNameFallbackComparator(Comparator delegate) {
		this.delegate = delegate;
	}
	public final int compare(Object v1, Object v2) {
		int delegateResult = delegate.compare(v1, v2);
		int result;
		if (delegateResult != 0) {
			result = delegateResult;
		} else {
			Comparable name1 = (Comparable) ((AbstractTable) v1).getName();
			Comparable name2 = (Comparable) ((AbstractTable) v2).getName();
			result = ComparisonsKt.compareValues(name1, name2);
		}
		return result;
	}
}
