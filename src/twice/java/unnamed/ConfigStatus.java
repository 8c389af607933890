/*
 * Sealed set of six configuration statuses, each giving a label and optionally a message.
 */
package unnamed;

public sealed interface ConfigStatus permits ConfiguredStatus, NotAvailableInPuppetStatus, NotConfiguredStatus, NotInstalledStatus, OutOfDateStatus, UnreadableStatus {
    String getLabel();

    default String getMessage() {
        return null;
    }

    /**
     * True whenever getMessage returns null, which the default implementation always does.
     */
    default boolean hasNoMessage() {
        return getMessage() == null;
    }
}
