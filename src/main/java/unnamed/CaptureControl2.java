/*
 * Interface with a pause and a resume operation, implemented by CaptureControl.
 */
package unnamed;

public interface CaptureControl2 {

    void pause();

    void resume();

}
