package unnamed;

/**
 * Tracks whether tips are paused or locked; either flag suspends them.
 */
public final class SuspensionGuard {
   public static final SuspensionGuard INSTANCE = new SuspensionGuard();
   /**
    * Volatile, so other threads see flag changes without locking.
    */
   private static volatile boolean paused;
   private static volatile boolean locked;

   private SuspensionGuard() {
   }

   public final boolean isSuspended() {
      boolean suspended;
      if (!paused) {
         if (!locked) {
            suspended = false;
            return suspended;
         }
      }

      suspended = true;
      return suspended;
   }

   /** Tips can be shown only when enabled and not suspended. */
   public final boolean isAvailable() {
      return !AppContext.INSTANCE.tips().getValue() ? false : !this.isSuspended();
   }

   public final void pause() {
      paused = true;
      // Pausing also hides tips already on screen, not just later ones.
      TipBubble.TipBubbleManager.dismissAll();
   }

   public final void unpause() {
      paused = false;
   }

   public final void lock() {
      // Locking, like pausing, hides every visible tip at once.
      locked = true;
      TipBubble.TipBubbleManager.dismissAll();
   }
}
