package unnamed;

import kotlin.jvm.internal.Reflection;

/**
 * Holds a shared {@link PropertyBundle} created for {@link ConnectorListDialog}.
 */
public final class KotlinClassHolder {
    /**
     * Returns the property bundle created for {@link ConnectorListDialog}.
     */
    public static final PropertyBundle getKotlinClassRef() {
        return kotlinClassRef;
    }

    /**
     * Created once at class load and shared by every caller.
     */
    private static final PropertyBundle kotlinClassRef = new PropertyBundle(Reflection.getOrCreateKotlinClass(ConnectorListDialog.class));
}
