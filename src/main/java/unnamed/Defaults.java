/*
 * Stateless singleton reached only through INSTANCE, created when the class loads.
 */
package unnamed;

public final class Defaults {
    static final Defaults INSTANCE;

    private Defaults() {
    }

    static {
        Defaults defaults = new Defaults();
        INSTANCE = defaults;
    }
}
