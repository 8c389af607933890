/*
 * Singleton ChatMode whose string form is "mixed".
 */
package unnamed;

public final class MixedMode implements ChatMode {
    public static final MixedMode INSTANCE = new MixedMode();

    @Override
    public String toString() {
        return "mixed";
    }

    private MixedMode() {
    }
}
