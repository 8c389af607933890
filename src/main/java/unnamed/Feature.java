/*
 * Licensed features, each with an edition tier and an enabled flag, plus display strings looked up
 * by constant name. getLabel, getBadge and getDescription build a key from name() and a fixed
 * suffix. They pass that key with an empty argument array to the service of one shared
 * LicenseServiceHolder. A PropertyBundle for the class is built through a Kotlin lazy delegate,
 * the first time the delegate's value is read.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Reflection;

public enum Feature {
    MODEL_FILE(LicenseEdition.PRO, true),
    SYNCHRONIZATION(LicenseEdition.PRO, true),
    MIGRATION_SCRIPTS(LicenseEdition.PRO, true),
    HTML5_DOCUMENTATION(LicenseEdition.PRO, true),
    GIT(LicenseEdition.PRO, true),
    RELATIONAL_DATA_EDITOR(LicenseEdition.PRO, true),
    QUERY_BUILDER(LicenseEdition.PRO, true),
    DATA_GENERATOR(LicenseEdition.PRO, true),
    DATA_LOADER(LicenseEdition.PRO, true),
    MODEL_VALIDATION(LicenseEdition.PRO, true),
    COMMENT_TAGS(LicenseEdition.PRO, true),
    /**
     * LOGICAL_DESIGN and FLOW_GENERATION are the only ARCHITECT features; every other constant is
     * PRO.
     */
    LOGICAL_DESIGN(LicenseEdition.ARCHITECT, true),
    FLOW_GENERATION(LicenseEdition.ARCHITECT, true),
    /**
     * OTHER is the only constant created with enabled set to false.
     */
    OTHER(LicenseEdition.PRO, false);

    private static final LicenseServiceHolder translations = new LicenseServiceHolder(null);
    private final LicenseEdition tier;
    private final boolean enabled;
    /**
     * Kotlin's default lazy is synchronized, so createBundle runs at most once, even with
     * concurrent readers.
     */
    private static final Lazy bundle$delegate = LazyKt.lazy(Feature::createBundle);
    private static final EnumEntries<Feature> entries = EnumEntriesKt.enumEntries((Enum[]) values());

    Feature(LicenseEdition tier, boolean enabled) {
        this.tier = tier;
        this.enabled = enabled;
    }

    public final LicenseEdition getTier() {
        return this.tier;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getLabel() {
        LicenseServiceHolder holder = translations;
        String name = name();
        // For GIT this looks up "GIT.text", so renaming a constant changes all three of its keys.
        String key = name + ".text";
        return LicenseServiceHolder.getService(holder).getString(key, new String[0]);
    }

    public final String getBadge() {
        LicenseServiceHolder holder = translations;
        String name = name();
        String key = name + ".badge.text";
        return LicenseServiceHolder.getService(holder).getString(key, new String[0]);
    }

    public final String getDescription() {
        LicenseServiceHolder holder = translations;
        String name = name();
        String key = name + ".description.text";
        return LicenseServiceHolder.getService(holder).getString(key, new String[0]);
    }

    public static EnumEntries<Feature> getEntries() {
        return entries;
    }

    private static PropertyBundle createBundle() {
        return new PropertyBundle(Reflection.getOrCreateKotlinClass(Feature.class));
    }

    public static final Lazy getBundleDelegate() {
        return bundle$delegate;
    }

}
