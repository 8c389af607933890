/*
 * Predicate object that returns true only for JavaFX Color values, so null and all other objects
 * give false. It exposes one shared instance.
 */
package unnamed;

import javafx.scene.paint.Color;

import kotlin.jvm.functions.Function1;

public final class ColorFilter implements Function1<Object, Boolean> {
    public static final ColorFilter instance = new ColorFilter();

    public final Boolean isColor(Object value) {
        return value instanceof Color;
    }

    @Override
    public Boolean invoke(Object value) {
        return isColor(value);
    }

}
