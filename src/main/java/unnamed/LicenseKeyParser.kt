/*
 * Parses license key text by first checking its signature and then handing the parsed fields to
 * the parser for the payment provider that issued the key. The signature check runs before any
 * field parsing, so no provider parser ever sees text whose signature failed. Both a missing and
 * an invalid signature end in IllegalArgumentException.
 */
package unnamed

class LicenseKeyParser(
    private val signatureVerifier: SignatureVerifier2,
    private val payProParser: PayProLicenseBuilder,
    private val twoCheckoutParser: TwoCheckoutLicenseParser,
    private val manualParser: ManualLicenseParser
) {

    fun parse(licenseText: String): LicenseInfo3 {
        verifySignature(licenseText)
        val fields = LicenseTextFormat.parse(licenseText)
        // Each provider value has its own parser, so a new provider needs its own branch here.
        return when (LicenseSourceClassifier.classify(fields)) {
            PaymentProvider.PAYPRO_GLOBAL -> payProParser.parseLicense(fields)
            PaymentProvider.TWO_CHECKOUT -> twoCheckoutParser.parseLicense(fields)
            PaymentProvider.GENERATED_MANUALLY -> manualParser.parse(fields)
        }
    }

    private fun verifySignature(licenseText: String) {
        // The signed body is every trimmed, non-empty line that is neither a "#" comment nor a
        // SIGNATURE= line, joined with "\n". Indentation, blank lines, comments and the
        // line-ending style therefore do not change what is verified.
        val body = licenseText.lineSequence()
            .map(::trimBodyLine)
            .filter(::isBodyLine)
            .joinToString(separator = "\n")
        // Only the first SIGNATURE= line counts, and its value after the prefix is what gets
        // verified; trimming comes first, so an indented signature line is still found.
        val signature = licenseText.lineSequence()
            .map(::trimSignatureLine)
            .filter(::isSignatureLine)
            .map(::extractSignature)
            .firstOrNull() ?: throw IllegalArgumentException("the license key text carries no signature")
        if (!signatureVerifier.verify(body, signature)) {
            throw IllegalArgumentException("invalid license signature")
        }
    }

    private fun trimBodyLine(line: String): String {
        return line.trim()
    }

    private fun isBodyLine(line: String): Boolean {
        return (line.isNotEmpty()) && !line.startsWith("#") && !line.startsWith("SIGNATURE=")
    }

    private fun trimSignatureLine(line: String): String {
        return line.trim()
    }

    private fun isSignatureLine(line: String): Boolean {
        return line.startsWith("SIGNATURE=")
    }

    private fun extractSignature(line: String): String {
        return line.removePrefix("SIGNATURE=")
    }
}
