/*
 * Abstract base that records its creation time in epoch milliseconds; subclasses provide
 * withOptions.
 */
package unnamed;

public abstract class Timestamped {

   private final long createdAt;

   public abstract Timestamped withOptions(RenderOptions renderOptions);

   public Timestamped() {
      long time = System.currentTimeMillis();
      createdAt = time;
   }
}
