/*
 * Stateless: each comparison asks both items for their global cost, passing null as the argument.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Depictable;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders depictables by ascending global cost.
 */
public final class GlobalCostComparator implements Comparator<Depictable> {
   public GlobalCostComparator() {}

   @Override
   public final int compare(Depictable a, Depictable b) {
      // Boxed Double comparison puts NaN after every number and -0.0 before 0.0.
      return ComparisonsKt.compareValues(Double.valueOf(a.getGlobalCost(null)), Double.valueOf(b.getGlobalCost(null)));
   }
}
