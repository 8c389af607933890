/*
 * Contract for a line-based text store: line count, range read, per-line folding flag and
 * clearing.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface LineBuffer {
   int lineCount();

   @NotNull
   String[] getLines(int from, int to);

   void setLineFolded(int line, boolean folded);

   void clear();
}
