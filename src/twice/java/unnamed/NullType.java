/*
 * Singleton ParamType for JSON null, whose toString returns the name null.
 */
package unnamed;

public final class NullType implements ParamType {
    public static final NullType instance = new NullType();

    private NullType() {
    }

    @Override
    public String toString() {
        return "null";
    }
}
