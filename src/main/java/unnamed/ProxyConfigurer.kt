/*
 * Applies a proxy setting to an OkHttp client builder: the selector and authenticator are always
 * set, and a SOCKS setting also installs a SOCKS socket factory and a DNS that hands out
 * placeholder addresses instead of querying.
 */
package unnamed

import okhttp3.Authenticator
import okhttp3.OkHttpClient

fun configure(
    builder: OkHttpClient.Builder,
    setting: ProxySetting,
    cacheConfig: PacCacheConfig,
) {
    builder.proxySelector(ProxySelectorFactory.createSelector(setting, cacheConfig))
    builder.proxyAuthenticator(setting.toProxyAuthenticator())

    if (setting is SocksProxySetting) {
        builder.socketFactory(
            SocksSocketFactory(
                proxyHost = setting.hostname,
                proxyPort = setting.port,
                credentials = when (val auth = setting.authentication) {
                    is Credentials -> auth
                    NoProxyAuth -> null
                },
                bypassRules = setting.noProxyForHosts,
            ),
        )
        builder.dns(CachingDns(cache = ByteArrayCache()))
    }
}

/**
 * Only an HTTP setting with Credentials gets a CredentialsAuthenticator; every other setting
 * answers proxy challenges with Authenticator.NONE.
 */
fun ProxySetting.toProxyAuthenticator(): Authenticator = when (this) {
    is HttpProxySetting -> when (val auth = authentication) {
        is Credentials -> CredentialsAuthenticator(auth)
        NoProxyAuth -> Authenticator.NONE
    }
    else -> Authenticator.NONE
}
