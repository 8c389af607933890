package unnamed

/**
 * Badge shown for a connection. Each constant maps to a `badge.*` i18n key
 * and a CSS style class; [ConnectionTagResolver] picks the badges of a connection.
 */
enum class ConnectionBadge(val labelKey: String, val cssClass: String) {
    /**
     * Several badges may share a CSS class; here AI and SETUP_NEEDED both use the warning style.
     */
    PRODUCTION("badge.production.text", "badge-danger"),
    TEST("badge.test.text", "badge-success"),
    DEVELOPMENT("badge.development.text", "badge-neutral"),
    SSH("badge.ssh.text", "badge-accent"),
    AI("badge.aiAccess.text", "badge-warning"),
    SETUP_NEEDED("badge.setupNeeded.text", "badge-warning"),
}
