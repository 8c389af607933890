/*
 * Collects the header labels of a DataTable's numeric columns. The constructor reads the headers,
 * keeps the indices whose column the table reports as numeric, maps those indices back to labels
 * and stores the result as a set. A null table gives empty labels and an empty set. All three
 * fields are fixed after construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

final class LabelIndexFilter {
    private final DataTable source;
    private final List labels;
    private final Set labelSet;

    public LabelIndexFilter(DataTable dataTable) {
        this.source = dataTable;
        DataTable dataTable2 = this.source;
        // A null table or a null header list both fall back to an empty list, so the loops below
        // run zero times.
        List headers = dataTable2 != null ? dataTable2.getHeaders() : null;
        if (headers == null)
            headers = CollectionsKt.emptyList();
        this.labels = headers;
        Iterable indices = CollectionsKt.getIndices(this.labels);
        int filterState = 0;
        Iterable<Number> iterable = indices;
        Collection collection = new ArrayList();
        int numeric = 0;
        for (Number number : iterable) {
            Number columnIndex = number;
            int i = 0;
            DataTable dataTable3 = this.source;
            // Example: headers [name, price, qty] with columns 1 and 2 numeric keep the indices
            // [1, 2].
            boolean numericColumn = dataTable3 != null ? dataTable3.isNumericColumn(((Number) columnIndex).intValue()) : false;
            if (numericColumn) {
                collection.add(columnIndex);
            }
        }
        Iterable iterable2 = (List) collection;
        int mapState = 0;
        Iterable indices2 = iterable2;
        Collection collection2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        int numeric2 = 0;
        for (Number number : (Iterable<Number>) indices2) {
            Number columnIndex = number;
            int i = 0;
            collection2.add(this.labels.get(((Number) columnIndex).intValue()));
        }
        // toSet drops duplicate labels, so two numeric columns both named "qty" give one entry;
        // Kotlin's set keeps first-seen order.
        this.labelSet = CollectionsKt.toSet((Iterable) (List) collection2);
    }

    public final DataTable getSource() {
        return this.source;
    }

    public final List getLabels() {
        return this.labels;
    }

    public final Set getLabelSet() {
        return this.labelSet;
    }
}
