package unnamed;

/**
 * Singleton that builds the ticket submission address by appending a fixed path to the SiteUrls
 * base URL on each call.
 */
public final class SubmitTicketUrl {
    public static final SubmitTicketUrl instance = new SubmitTicketUrl();

    private SubmitTicketUrl() {
    }

    public final String getSubmitTicketUrl() {
        return SiteUrls.INSTANCE.getBaseUrl() + "/support/tickets/submit";
    }
}
