/*
 * Assembles a ResourceResolver: productId and version configure the primary parser, while
 * publicKey, the clock and two fixed format parsers feed the fallback parser used for text lacking
 * an ID= line.
 */
package unnamed

object ResourceResolverFactory {
    fun create(
        productId: String,
        publicKey: String,
        version: String,
        clock: Clock2,
    ): ResourceResolver {
        val primaryReader = LicenseParser(productId, version)
        val verifier = SignatureVerifier2(publicKey)
        val factory = PayProLicenseBuilder(clock)
        val fallbackReader = LicenseKeyParser(
            verifier,
            factory,
            TwoCheckoutLicenseParser,
            ManualLicenseParser,
        )
        return ResourceResolver(primaryReader, fallbackReader)
    }
}
