/*
 * View over a configuration file with a node, a selection callback, refresh and setting selection.
 */
package unnamed;

import javafx.scene.Node;

import kotlin.jvm.functions.Function1;

public interface TreeItemView {
    Node getNode();

    void setOnSelect(Function1 callback);

    void setItem(ConfigurationFile item, boolean selected);

    void refresh();

    void select(Setting favorite);
}
