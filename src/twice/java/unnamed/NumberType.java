/*
 * Singleton ParamType for JSON numbers, whose toString returns the name number.
 */
package unnamed;

public final class NumberType implements ParamType {
    public static final NumberType instance = new NumberType();

    private NumberType() {
    }

    @Override
    public String toString() {
        return "number";
    }
}
