/*
 * Requires a header description. The note is null by default and the extras are an empty list by
 * default.
 */
package unnamed;

import java.util.List;

import javafx.scene.Node;

import kotlin.collections.CollectionsKt;

public interface HeaderProvider {
    String getHeaderDescription();

    default Node getHeaderNote() {
        return null;
    }

    default List getHeaderExtras() {
        return CollectionsKt.emptyList();
    }
}
