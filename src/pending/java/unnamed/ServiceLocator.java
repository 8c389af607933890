package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Singleton holding process-wide services built once during class initialisation.
 */
public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Built from application preferences, so AppConfig must be ready before this class loads.
     */
    private static final ThemeService iconService = new ThemeService(
            AppConfig.instance.getPreferences());

    public final ThemeService getThemeService() {
        return iconService;
    }

    private static final IconService components = new IconService(
            AppConfig.instance.getPreferences());

    public final IconService getIconService() {
        return components;
    }

    /**
     * Connectivity checker given deferred proxy and trust lookups over the network settings.
     */
    private static final ResolverFactory resolverFactory = (ResolverFactory) new HttpConnectivityChecker(
            (Function0) new ProxyReference(AppConfig.instance.getNetworkSettings()),
            (Function0) new TrustReference(AppConfig.instance.getNetworkSettings()));

    public final ResolverFactory getComponents() {
        return resolverFactory;
    }

    private ServiceLocator() {}
}
