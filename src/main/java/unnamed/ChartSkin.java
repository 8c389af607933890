/*
 * Adapts a NodePalette to the JavaFX Skin contract, and the palette's content serves as the
 * displayed node, so the skin keeps no state beyond its owner.
 */
package unnamed;

import javafx.scene.Node;
import javafx.scene.control.Skin;
import javafx.scene.control.Skinnable;
import org.jetbrains.annotations.NotNull;

public final class ChartSkin implements Skin {
   @NotNull
   final NodePalette owner;

   ChartSkin(@NotNull NodePalette owner) {
      this.owner = owner;
   }

   @NotNull
   public NodePalette getOwner() {
      return this.owner;
   }

   @NotNull
   public Node getNode() {
      return this.owner.getContent();
   }

   /**
    * Left empty because the skin creates no nodes or listeners of its own to release.
    */
   public void dispose() {
   }

   @NotNull
   public Skinnable getSkinnable() {
      // This cast throws ClassCastException if the owner does not implement Skinnable.
      return (Skinnable)this.getOwner();
   }
}
