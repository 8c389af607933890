/*
 * Orders CommentTagValue objects by name through Kotlin's compareValues, which places a null name
 * before every non-null name.
 */
package unnamed;

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CommentTagComparator implements Comparator {
    public final int compare(Object a, Object b) {
        // An argument that is not a CommentTagValue makes its cast throw ClassCastException before
        // any comparison.
        CommentTagValue it = (CommentTagValue) a;
        Comparable comparable = (Comparable) it.getName();
        CommentTagValue it2 = (CommentTagValue) b;
        return ComparisonsKt.compareValues(comparable, (Comparable) it2.getName());
    }
}
