/*
 * Lays out a FieldNote's scroll pane and close link in one row. The scroll pane fills the left
 * side, and the close link is pinned to the right edge at its preferred width, with a 4-pixel gap
 * between them. Because the content bias is horizontal, the height is worked out from a given
 * width. contentWidth supplies that width to both the height calculation and the layout.
 */
package unnamed;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public final class ComboLayoutPane extends Pane {
   final FieldNote owner;

   ComboLayoutPane(FieldNote fieldNote, Node[] children) {
      this.owner = fieldNote;
      super(children);
   }

   public Orientation getContentBias() {
      return Orientation.HORIZONTAL;
   }

   /**
    * Preferred width is the left inset, plus the scroll pane's preferred width, plus the 4-pixel
    * gap, plus the close link's preferred width, plus the right inset.
    */
   protected double computePrefWidth(double height) {
      return this.getInsets().getLeft() + FieldNote.getScrollPane(this.owner).prefWidth(-1.0) + 4.0 + FieldNote.getCloseLink(this.owner).prefWidth(-1.0) + this.getInsets().getRight();
   }

   protected double computePrefHeight(double width) {
      // A width of -1 means no width is known, and it is passed on unchanged. Otherwise, for a
      // width of 300 with insets of 5 on each side and a close link 20 wide, the content width is
      // 300 - 5 - 5 - 4 - 20 = 266.
      double widthLimit = width < 0.0 ? -1.0 : this.contentWidth(width);
      // The scroll pane's preferred height is clamped into its min..max range; if min is above
      // max, min wins.
      double preferredContentHeight = Math.max(FieldNote.getScrollPane(this.owner).minHeight(widthLimit), Math.min(FieldNote.getScrollPane(this.owner).prefHeight(widthLimit), FieldNote.getScrollPane(this.owner).maxHeight(widthLimit)));
      // The row is as tall as the taller of the content and the close link.
      return this.getInsets().getTop() + Math.max(preferredContentHeight, FieldNote.getCloseLink(this.owner).prefHeight(-1.0)) + this.getInsets().getBottom();
   }

   protected void layoutChildren() {
      double closeWidth = FieldNote.getCloseLink(this.owner).prefWidth(-1.0);
      FieldNote.getScrollPane(this.owner).resizeRelocate(this.getInsets().getLeft(), this.getInsets().getTop(), this.contentWidth(this.getWidth()), this.getHeight() - this.getInsets().getTop() - this.getInsets().getBottom());
      // The close link is aligned to the top at its preferred width, and its height is the height
      // it prefers for that width.
      FieldNote.getCloseLink(this.owner).resizeRelocate(this.getWidth() - this.getInsets().getRight() - closeWidth, this.getInsets().getTop(), closeWidth, FieldNote.getCloseLink(this.owner).prefHeight(closeWidth));
   }

   /**
    * The result is clamped at zero, so a pane narrower than its insets, gap and link never
    * produces a negative width.
    */
   private final double contentWidth(double paneWidth) {
      return Math.max(0.0, paneWidth - this.getInsets().getLeft() - this.getInsets().getRight() - 4.0 - FieldNote.getCloseLink(this.owner).prefWidth(-1.0));
   }
}
