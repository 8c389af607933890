/*
 * Singleton Kotlin function that returns a boxed Boolean, true only when the argument is a bentofx
 * Header and false for null or anything else.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import software.coley.bentofx.control.Header;

public final class HeaderPredicate implements Function1 {
    public static final HeaderPredicate INSTANCE = new HeaderPredicate();

    public final Boolean isHeader(Object it) {
        return it instanceof Header;
    }

    @Override
    public Object invoke(Object p1) {
        return this.isHeader(p1);
    }
}
