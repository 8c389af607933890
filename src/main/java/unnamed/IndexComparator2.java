/*
 * Decides whether two indexes match by the category of their type and by their column lists,
 * compared position by position.
 */
package unnamed;

import com.alravia.dbschema.schema.Index;

import java.util.List;

public final class IndexComparator2 {
    private static final boolean compareIndexes(Index index, Index other) {
        if (index.getType().getCategory() != other.getType().getCategory()) {
            return false;
        } else {
            List columns = index.getColumns_2();
            List otherColumns = other.getColumns_2();
            // Lists of different length never match, whatever their contents.
            if (columns.size() != otherColumns.size()) {
                return false;
            } else {
                int i = 0;
                int size = columns.size();

                for(; i < size; ++i) {
                    // Columns are compared by reference rather than equals, and in order, so [a,
                    // b] against [b, a] fails at position 0. Two empty lists under the same
                    // category match.
                    if (columns.get(i) != otherColumns.get(i)) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    public static final boolean isSameIndex(Index entity, Index modelEntity) {
        return compareIndexes(entity, modelEntity);
    }
}
