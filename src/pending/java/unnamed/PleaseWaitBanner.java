package unnamed;

/**
 * Placeholder tree node shown while content is loading.
 */
public final class PleaseWaitBanner extends TreeSqlNode {
    PleaseWaitBanner(BannerOwner bannerOwner) {
        super(bannerOwner,"Please wait...");
    }

    @Override
    public NodeFactory getIcon() {
        return IconFactory.INSTANCE.getSpinner();
    }
}
