/*
 * Sorts JavaFX indexed cells by ascending index, boxing both int indices so compareValues can
 * compare them naturally.
 */
package unnamed;

import java.util.Comparator;

import javafx.scene.control.IndexedCell;

import kotlin.comparisons.ComparisonsKt;

/** Orders cells by their index. */
public final class IndexComparator implements Comparator<IndexedCell<?>> {
   public int compare(IndexedCell<?> a, IndexedCell<?> b) {
      return ComparisonsKt.compareValues(a.getIndex(), b.getIndex());
   }
}
