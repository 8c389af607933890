package unnamed;

/**
 * Empty singleton whose private constructor leaves instance as the only object of this class.
 */
public final class UtilityObject {
    public static final UtilityObject instance = new UtilityObject();

    private UtilityObject() {
    }
}
