/*
 * Scroll adapter for the editor: content height is the owner's total row count times the line
 * height, and each content update triggers a full repaint of the owner.
 */
package unnamed;

public final class ScrollProgress extends ScrollablePane {
   private double contentOffset;
   final EditorModel owner;
   final CodeEditor2 metrics;

   ScrollProgress(EditorModel owner, CodeEditor2 metrics) {
      super(false);
      this.owner = owner;
      this.metrics = metrics;
   }

   @Override
   public double getContentWidth() {
      // Returns whatever was last passed to setContentOffset, not a measured width.
      return this.contentOffset;
   }

   @Override
   public void setContentOffset(double value) {
      this.contentOffset = value;
   }

   @Override
   public double getContentHeight() {
      // E.g. 100 rows at a 16 px line height give 1600.
      return this.owner.getTotalRowCount() * this.metrics.getLineHeight();
   }

   @Override
   protected void updateContent() {
      EditorModel.fullRepaintOf(this.owner);
   }
}
