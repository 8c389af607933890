/*
 * Reduces a Completion to the CompletionState that callers act on.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import org.jetbrains.annotations.NotNull;

public final class CompletionMapper {
   @NotNull
   private static final CompletionState mapState(@NotNull Completion $this$state) {
      CompletionState state;
      if ($this$state instanceof TableResult) {
         state = (CompletionState)(new TableSource(((TableResult)$this$state).getTable()));
      } else if ($this$state instanceof ErrorResult && ((ErrorResult)$this$state).getException() instanceof CancellationException) {
         state = (CompletionState)Cancelled.INSTANCE;
      } else {
         state = (CompletionState)Succeeded.INSTANCE;
      }

      return state;
   }

   @NotNull
   public static final CompletionState toState(@NotNull Completion $this$state) {
      return mapState($this$state);
   }
}
