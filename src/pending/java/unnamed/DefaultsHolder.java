/*
 * Holds one shared SuperTableFlattener, built with a null argument.
 */
package unnamed;

public final class DefaultsHolder {
    public static final SuperTableFlattener DEFAULT = new SuperTableFlattener(null);
}
