/*
 * Lets a list of indices be sorted by value, leaving the values list itself in place; e.g. values
 * [3.0, 1.0, 2.0] put indices 0, 1, 2 in the order 1, 2, 0.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders indices by the Double values they point to in the list.
 */
public final class IndexComparator3 implements Comparator {
   final List values;

   public IndexComparator3(List values) {
      this.values = values;
   }

   @Override
   public final int compare(Object first, Object second) {
      int firstIndex = ((Number)first).intValue();
      // Each index must be in range and point to a Double; compareValues sorts a null element
      // before any number.
      Comparable firstValue = (Double)this.values.get(firstIndex);
      int secondIndex = ((Number)second).intValue();
      return ComparisonsKt.compareValues(firstValue, (Double)this.values.get(secondIndex));
   }
}
