package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders names by their index in the DBMS index map; names not in the map go last. */
public final class ConnectionOrderComparator implements Comparator<String> {
	@Override
	public int compare(String o1, String o2) {
		final Integer index1 = (Integer) DbmsCatalog2.INSTANCE.getDbmsIndexes().get(o1);
		// A missing name gets index equal to the map size, which is one past the highest index, so
		// it sorts after every known name.
		final Integer i1 = index1 != null ? index1 : Integer.valueOf(DbmsCatalog2.INSTANCE.getDbmsIndexes().size());
		final Integer index2 = (Integer) DbmsCatalog2.INSTANCE.getDbmsIndexes().get(o2);
		final Integer i2 = index2 != null ? index2 : Integer.valueOf(DbmsCatalog2.INSTANCE.getDbmsIndexes().size());
		// Two unknown names compare as equal here, so their order needs a chained secondary
		// comparator.
		return ComparisonsKt.compareValues(i1, i2);
	}
}
