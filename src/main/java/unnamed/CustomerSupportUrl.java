package unnamed;

/**
 * Singleton that builds a support address by appending a fixed path to the SiteUrls base URL each
 * time it is called.
 */
public final class CustomerSupportUrl {
    public static final CustomerSupportUrl instance = new CustomerSupportUrl();

    private CustomerSupportUrl() {
    }

    public final String getCustomerSupportUrl() {
        return SiteUrls.INSTANCE.getBaseUrl() + "/support/customer/";
    }
}
