/*
 * Singleton that creates three services once at class load and hands out the same instances: theme
 * and icon services from the app preferences, and a resolver factory from an HTTP connectivity
 * checker.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    private static final ThemeService iconService = new ThemeService(
            AppConfig.INSTANCE.getPreferences());

    public final ThemeService getThemeService() {
        return iconService;
    }

    private static final IconService components = new IconService(
            AppConfig.INSTANCE.getPreferences());

    public final IconService getIconService() {
        return components;
    }

    /**
     * The suppliers call trustResolver when they are invoked, not when the checker is built.
     */
    private static final ResolverFactory resolverFactory = (ResolverFactory) new HttpConnectivityChecker(
            () -> AppConfig.INSTANCE.trustResolver().resolveSettings(),
            () -> AppConfig.INSTANCE.trustResolver().resolveCertificates());

    public final ResolverFactory getComponents() {
        return resolverFactory;
    }

    private ServiceLocator() {}
}
