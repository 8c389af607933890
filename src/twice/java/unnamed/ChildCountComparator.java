package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders groups by the size of {@code tablesOf(group)}, largest first.
 */
public final class ChildCountComparator implements Comparator<SqlGroup> { final SampleFlowFinder owner; public ChildCountComparator(SampleFlowFinder owner) { this.owner = owner; }
   @Override
   public final int compare(SqlGroup a, SqlGroup b) {
      // b is passed first so larger table counts sort earlier; equal counts compare as 0 and keep
      // their order in a stable sort.
      return ComparisonsKt.compareValues(Integer.valueOf(owner.getTables(b).size()), Integer.valueOf(owner.getTables(a).size()));
   }
}
