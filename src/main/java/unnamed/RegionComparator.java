/*
 * Orders SegmentSet values by the document's encoded position of their first element, in
 * descending order because b's key is compared against a's; a non-SegmentSet element throws
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RegionComparator implements Comparator {

   final TextDocument owner;

   public RegionComparator(TextDocument textDocument) {
      owner = textDocument;
   }

   public final int compare(Object a, Object b) {
      return ComparisonsKt.compareValues(owner.encodePosition(((SegmentSet) b).getFirst()), owner.encodePosition(((SegmentSet) a).getFirst()));
   }
}
