package unnamed

/**
 * Stand-in for the licensing server address that the code builds from its AES IV. This build
 * decodes nothing from the IV: the address is the program's own setting for its site, [SiteUrls]
 * (with -Ddev-mode=true it is http://localhost:8080, where
 * stubs/licensing-server/LicensingServerStandIn.java listens and refuses every request).
 */
class ServerEndpoint2(cipherIv: String) {
    val url: String get() = SiteUrls.getBaseUrl()
}
