/*
 * A start/stop contract whose PROVIDER constant gives access to the current implementation.
 */
package unnamed;

public interface Lifecycle {
   LifecycleProvider PROVIDER = LifecycleProvider.INSTANCE;

   void start();

   void stop();
}
