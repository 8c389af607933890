package unnamed;

/**
 * Closed set of expiry states, each carrying a short code string.
 */
public sealed interface ExpiryStatus permits ExpiredEntitledToThisBuild, ExpiredNotEntitledToThisBuild, ExpiryWarning {
    EditionParser FALLBACK=EditionParser.INSTANCE;

    /**
     * Short code identifying this status.
     */
    String code();
}
