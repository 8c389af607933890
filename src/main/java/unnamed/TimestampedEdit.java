/*
 * Base for document edits that records its creation time in epoch milliseconds when constructed.
 * Subclasses apply or undo against a TextDocument and may return another edit or null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TimestampedEdit {
   private final long createdAt = System.currentTimeMillis();

   public final long getCreatedAt() {
      return this.createdAt;
   }

   @Nullable
   public abstract TimestampedEdit applyEdit(@NotNull TextDocument view);

   @Nullable
   public abstract TimestampedEdit applyUndo(@NotNull TextDocument view);
}
