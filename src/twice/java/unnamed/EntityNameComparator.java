/*
 * Orders Depict objects by their entity's name in natural string order; compareValues places a
 * null name before any non-null one.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Depict;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class EntityNameComparator implements Comparator {
    @Override
    public final int compare(Object object, Object comparable) {
        return ComparisonsKt.compareValues(
                ((Depict)object).getEntity().getName(),
                ((Depict)comparable).getEntity().getName()
        );
    }
}
