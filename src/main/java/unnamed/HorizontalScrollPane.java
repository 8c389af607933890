/*
 * ScrollPane around an HtmlLabel that reports a horizontal content bias, so a parent asks for its
 * height at a given width.
 */
package unnamed;

import javafx.geometry.Orientation;
import javafx.scene.control.ScrollPane;

public final class HorizontalScrollPane extends ScrollPane {
   HorizontalScrollPane(HtmlLabel content) {
      super(content);
   }

   public Orientation getContentBias() {
      return Orientation.HORIZONTAL;
   }
}
