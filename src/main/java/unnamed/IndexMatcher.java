/*
 * Holds two predicates over schema indexes: whether an index's type shares the category of a
 * normal index, and whether its column list begins with a given list. Each public method delegates
 * to a private one.
 */
package unnamed;

import com.alravia.dbschema.schema.Index;
import com.alravia.dbschema.schema.IndexType;

import java.util.List;

public final class IndexMatcher {
    private static final boolean isNormalCategory(Index index) {
        IndexType indexType = index.getType();
        IndexType normalIndexType = IndexType.NORMAL;
        // Compares categories rather than types, so any type that shares NORMAL's category also
        // counts as normal.
        return indexType.getCategory() == normalIndexType.getCategory();
    }

    public static final boolean isNormalIndex(Index index) {
        return isNormalCategory(index);
    }

    // True when the index starts with exactly the given columns, in order.
    private static final boolean hasColumnPrefix(Index index, List columns) {
        List indexColumns = index.getColumns_2();
        if (indexColumns.size() < columns.size()) {
            return false;
        } else {
            int count = columns.size();
            for (int i = 0; i < count; ++i) {
                // Compares by reference, so the columns must be the very same objects, not merely
                // equal ones. An empty list matches any index, and a list longer than the index
                // never matches.
                if (indexColumns.get(i) != columns.get(i)) {
                    return false;
                }
            }
            return true;
        }
    }

    public static final boolean startsWithColumns(Index index, List columns) {
        return hasColumnPrefix(index, columns);
    }
}
