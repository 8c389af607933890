/*
 * A text position tied to a TextDocument that hands itself to the document for clamping when a
 * change is reported. It can test whether it sits at the end of the last line, and it steps one
 * column left or right, wrapping across line boundaries.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

public final class EndAwareCursor extends TextPosition {

   final TextDocument owner;

   public EndAwareCursor(TextDocument textDocument) {
      owner = textDocument;
   }

   @Override
   public void onChanged() {
      owner.clampPosition((TextPosition) this);
   }

   public final boolean isAtLastPosition() {
      // True only on the last line with column at or past its length: last line "abc" with column
      // 3 gives true, column 2 gives false.
      return getLine() == CollectionsKt.getLastIndex(owner.getLines()) && getColumn() >= ((String) owner.getLines().get(CollectionsKt.getLastIndex(owner.getLines()))).length();
   }

   public final void moveHorizontally(boolean forward) {
      if (forward) {
         // Moving forward from the end of any line but the last wraps to column 0 of the next
         // line; on the last line it simply offsets by one column.
         if (getLine() < owner.getLastLineIndex() && getColumn() + 1 > ((String) owner.getLines().get(getLine())).length()) {
            setLine(getLine() + 1);
            setColumn(0);
         } else {
            offsetBy(0, 1);
         }
      } else if (getLine() > 0 && getColumn() - 1 < 0) {
         setLine(getLine() - 1);
         setColumn(((String) owner.getLines().get(getLine())).length() - 1);
      } else {
         offsetBy(0, -1);
      }

   }
}
