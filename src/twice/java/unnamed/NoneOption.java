/*
 * Stateless GridSize singleton; code can test for it by identity against INSTANCE.
 */
package unnamed;

public final class NoneOption extends GridSize {
    public static final NoneOption INSTANCE = new NoneOption();

    private NoneOption() {
        super(null);
    }
}
