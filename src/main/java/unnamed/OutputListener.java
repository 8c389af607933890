/*
 * Callback that receives text as either info or error, one String per call.
 */
package unnamed;

public interface OutputListener {
    void onInfo(String line);
    void onError(String line);
}
