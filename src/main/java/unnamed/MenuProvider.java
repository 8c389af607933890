/*
 * Contract for a menu that can be refreshed, extended with items, and shown as a Node.
 */
package unnamed;

import javafx.scene.Node;
import javafx.scene.control.MenuItem;

public interface MenuProvider {
    void refresh();

    void addItem(MenuItem item);

    Node getView();
}
