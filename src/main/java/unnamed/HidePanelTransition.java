/*
 * A 600 ms linear animation that hands its progress to the owner's highlight placement on each
 * frame, then hides the owner's highlight rectangle once it finishes.
 */
package unnamed;

import javafx.animation.Interpolator;
import javafx.animation.Transition;
import javafx.event.ActionEvent;
import javafx.util.Duration;

public final class HidePanelTransition extends Transition {
   final EditorModel owner;

   HidePanelTransition(EditorModel owner) {
      super();
      this.owner = owner;
      this.setCycleDuration(Duration.millis(600.0));
      this.setInterpolator(Interpolator.LINEAR);
      this.setOnFinished(event -> hide(owner, event));
   }

   @Override
   protected void interpolate(double frac) {
      // frac runs from 0 to 1 in a straight line because of the linear interpolator.
      EditorModel.placeHighlightOf(this.owner, frac);
   }

   private static final void hide(EditorModel owner, ActionEvent event) {
      // Runs only through onFinished, so an animation that is stopped early leaves the rectangle
      // visible.
      EditorModel.getHighlightRect(owner).setVisible(false);
   }
}
