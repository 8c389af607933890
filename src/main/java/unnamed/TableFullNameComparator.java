/*
 * Orders tables by a delegate comparator and breaks ties by the name with schema name, using
 * Kotlin's compareValues, so a null name sorts before any other. Both arguments must be
 * AbstractTable once the delegate returns zero.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractTable;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TableFullNameComparator implements Comparator {
	final Comparator delegate;
	public TableFullNameComparator(Comparator delegate) {
		this.delegate = delegate;
	}
	public final int compare(Object first, Object second) {
		int delegateResult = delegate.compare(first, second);
		int result;
		if (delegateResult != 0) {
			result = delegateResult;
		} else {
			String name1 = ((AbstractTable)first).getNameWithSchemaName();
			String name2 = ((AbstractTable)second).getNameWithSchemaName();
			result = ComparisonsKt.compareValues(name1, name2);
		}

		return result;
	}
}
