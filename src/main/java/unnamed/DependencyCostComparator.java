/*
 * Both items are asked for their cost against the same target, which is fixed when the comparator
 * is built.
 */
package unnamed;

import com.alravia.dbschema.diagram.model.Depictable;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders depictables by ascending dependency cost towards {@code target}.
 */
public final class DependencyCostComparator implements Comparator<Depictable> {
   final Depictable target;

   public DependencyCostComparator(Depictable target) { this.target = target; }

   @Override
   public final int compare(Depictable a, Depictable b) {
      // Costs are boxed and compared with Double.compareTo, so NaN sorts after every number and
      // -0.0 sorts before 0.0.
      return ComparisonsKt.compareValues(Double.valueOf(a.getDependencyCost(this.target)), Double.valueOf(b.getDependencyCost(this.target)));
   }
}
