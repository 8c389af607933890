/*
 * Callback that receives a single long timestamp through onFrame.
 */
package unnamed;

public interface TickListener {
    void onFrame(long now);
}
