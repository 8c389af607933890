/*
 * Package-private closed outcome of loading proxies: loaded or failed.
 */
package unnamed;

sealed interface Variant permits ProxyLoadFailure, ProxyLoaded {
}
