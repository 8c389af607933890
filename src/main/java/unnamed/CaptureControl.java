/*
 * Singleton whose pause and resume each make two calls, one on SuspensionGuard and one on
 * DrivenInstanceMarks.
 */
package unnamed;

public final class CaptureControl implements CaptureControl2 {

    public static final CaptureControl instance = new CaptureControl();

    private CaptureControl() {

    }

    @Override
    public void pause() {
        SuspensionGuard.INSTANCE.pause();
        DrivenInstanceMarks.INSTANCE.markDriven();
    }

    @Override
    public void resume() {
        // Resume undoes pause in reverse order: it unmarks first, then unpauses.
        DrivenInstanceMarks.INSTANCE.unmarkDriven();
        SuspensionGuard.INSTANCE.unpause();
    }
}
