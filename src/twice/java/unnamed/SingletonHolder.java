/*
 * Holder with a private constructor, so INSTANCE is its only instance.
 */
package unnamed;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();

    private SingletonHolder() { }
}
