/*
 * Singleton ParamType for JSON strings, whose toString returns the name string.
 */
package unnamed;

public final class StringType implements ParamType {
    public static final StringType instance = new StringType();

    private StringType() {
    }

    @Override
    public String toString() {
        return "string";
    }
}
