package unnamed;

public sealed interface ProxyFilter
        permits AllFilter, CustomAnchorSource {
}
