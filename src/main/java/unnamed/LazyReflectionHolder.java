/*
 * Holds one PropertyBundle built from the Kotlin class of AiToolPresetList, created lazily on the
 * first getHolderValue call.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

public final class LazyReflectionHolder {
    /**
     * Kotlin's lazy without a mode argument is synchronized, so concurrent first calls share a
     * single created value.
     */
    private static final Lazy holder = LazyKt.lazy(LazyReflectionHolder::createValue);

    public LazyReflectionHolder() {
    }

    public static final PropertyBundle getHolderValue() {
        return (PropertyBundle) holder.getValue();
    }

    private static final PropertyBundle createValue() {
        return new PropertyBundle(Reflection.getOrCreateKotlinClass(AiToolPresetList.class));
    }
}
