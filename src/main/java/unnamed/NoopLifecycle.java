/*
 * A Lifecycle whose start and stop do nothing; its constructor is package-private.
 */
package unnamed;

public final class NoopLifecycle implements Lifecycle {
   public void start() {
   }

   public void stop() {
   }

   NoopLifecycle() {
   }
}
