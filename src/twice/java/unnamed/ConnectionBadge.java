/*
 * Six badge constants, each pairing a label key with a style class; AI and SETUP_NEEDED share
 * badge-warning, so their style alone does not tell them apart.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Badge shown for a connection. Each constant maps to a `badge.*` i18n key
 * and a CSS style class.
 */
public enum ConnectionBadge {
    PRODUCTION("badge.production.text", "badge-danger"),
    TEST("badge.test.text", "badge-success"),
    DEVELOPMENT("badge.development.text", "badge-neutral"),
    SSH("badge.ssh.text", "badge-accent"),
    AI("badge.aiAccess.text", "badge-warning"),
    SETUP_NEEDED("badge.setupNeeded.text", "badge-warning");

    /**
     * The companion is created during class initialization, after all constants exist.
     */
    public static final ConnectionTagResolver companion = new ConnectionTagResolver(null);

    private static final EnumEntries<ConnectionBadge> entries = EnumEntriesKt.enumEntries(values());

    private final String labelKey;
    private final String cssClass;

    ConnectionBadge(String labelKey, String cssClass) {
        this.labelKey = labelKey;
        this.cssClass = cssClass;
    }

    public final String getLabelKey() { return labelKey; }

    public final String getCssClass() { return cssClass; }
}
