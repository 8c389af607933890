/*
 * Singleton with a private constructor and no members beyond its instance.
 */
package unnamed;

public final class ModelDefaults {
    public static final ModelDefaults instance = new ModelDefaults();
    private ModelDefaults() {
    }
}
