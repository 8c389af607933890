/*
 * Orders tables by passing only their names to the delegate, so the delegate must accept whatever
 * getName returns. Both arguments must be AbstractTable.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.AbstractTable;

import java.util.Comparator;

public final class TableNameComparator implements Comparator {
	final Comparator delegate;
	public TableNameComparator(Comparator delegate) {
		this.delegate = delegate;
	}
	public final int compare(Object first, Object second) {
		Comparator comparator = this.delegate;
		String name = ((AbstractTable)first).getName();
		return comparator.compare(name, ((AbstractTable)second).getName());
	}
}
