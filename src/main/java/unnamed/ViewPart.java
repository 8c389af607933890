/*
 * A contract for a UI piece that exposes a node and can be attached, detached, refreshed and
 * disposed.
 */
package unnamed;

import javafx.scene.Node;

public interface ViewPart {
   Node getNode();

   void attach();

   void detach();

   void refresh();

   void dispose();
}
