/*
 * Keeps the owner's wrap layout in step with per-line callbacks: moveTo recomputes a line's row
 * count with setRowLength, extendTo adds an entry with insertLine, and replaceAt drops one with
 * removeLine. Each update runs only when the layout exists, the owner marks it valid and the
 * metrics have wrapping on. clearSelection marks it invalid, so later callbacks do nothing until
 * the owner sets it valid again.
 */
package unnamed;

public final class ItemChangeListener implements SearchCallbacks {
   final EditorModel owner;
   final CodeEditor2 metrics;

   ItemChangeListener(EditorModel owner, CodeEditor2 metrics) {
      this.owner = owner;
      this.metrics = metrics;
   }

   @Override
   public void moveTo(int lineIndex) {
      LineOffsetIndex wrapLayout = EditorModel.getWrapLayout(this.owner);
      if (wrapLayout != null && EditorModel.isWrapValid(this.owner) && this.metrics.isWrapText()) {
         // The row count is measured from the line's metrics at the current text-area width.
         wrapLayout.setRowLength(lineIndex, EditorModel.getLineMetricsOf(this.owner, lineIndex).lineCount(EditorModel.getTextAreaWidthOf(this.owner)));
      }
   }

   @Override
   public void extendTo(int lineIndex) {
      LineOffsetIndex wrapLayout = EditorModel.getWrapLayout(this.owner);
      if (wrapLayout != null && EditorModel.isWrapValid(this.owner) && this.metrics.isWrapText()) {
         // The new entry gets its row count at the same width, so it matches entries set by
         // moveTo.
         wrapLayout.insertLine(lineIndex, EditorModel.getLineMetricsOf(this.owner, lineIndex).lineCount(EditorModel.getTextAreaWidthOf(this.owner)));
      }
   }

   @Override
   public void replaceAt(int lineIndex) {
      LineOffsetIndex wrapLayout = EditorModel.getWrapLayout(this.owner);
      if (wrapLayout != null && EditorModel.isWrapValid(this.owner) && this.metrics.isWrapText()) {
         wrapLayout.removeLine(lineIndex);
      }
   }

   @Override
   public void clearSelection() {
      // Only clears the flag; nothing here rebuilds the layout.
      EditorModel.setWrapValid(this.owner, false);
   }
}
