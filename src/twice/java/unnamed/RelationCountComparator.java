/*
 * Orders Depict objects by their entity's relations plus imported relations, largest first because
 * the arguments are swapped: an entity with 5 sorts before one with 2.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Depict;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RelationCountComparator implements Comparator {
    @Override
    public final int compare(Object object, Object comparable) {
        return ComparisonsKt.compareValues(
                Integer.valueOf(((Depict)comparable).getEntity().getRelations().size() + ((Depict)comparable).getEntity().getImportedRelations().size()),
                Integer.valueOf(((Depict)object).getEntity().getRelations().size() + ((Depict)object).getEntity().getImportedRelations().size())
        );
    }
}
