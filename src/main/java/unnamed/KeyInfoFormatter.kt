/*
 * Turns a selected key source into plain text. A non-public source is shown as its absolute path.
 * A public source is read as a list of X509 certificates, and each one gets a description built
 * from CertificateParser output: subject and issuer attributes, validity dates in UTC and two
 * fingerprint lines. The descriptions are joined with a dashed separator.
 */
package unnamed

import java.security.cert.X509Certificate
import java.time.Instant
import java.time.ZoneOffset

/**
 * Formats the content of a selected key source into readable plain text.
 */
internal object KeyInfoFormatter {

    fun describe(parsedFile: ParsedFile, public: Boolean): String {
        return if (!public) describePath(parsedFile) else describeCertificates(parsedFile)
    }

    private fun describePath(parsedFile: ParsedFile): String {
        return parsedFile.path.toAbsolutePath().toString()
    }

    private fun describeCertificates(parsedFile: ParsedFile): String {
        // The parsed value must be a list of X509Certificate here; an empty list yields an empty
        // string.
        return (parsedFile.parsedValue as List<X509Certificate>).joinToString(
            separator = "\n------------------------------------------\n\n",
            transform = ::describeCertificate,
        )
    }

    private fun describeCertificate(certificate: X509Certificate): CharSequence {
        val certificateInfo = CertificateParser.parseCertificate(certificate)
        return buildString {
            appendLine("Issued To:")
            append(describeAttributes(certificateInfo.subject))
            appendLine()
            appendLine("Issued By:")
            append(describeAttributes(certificateInfo.issuer))
            appendLine()
            appendLine("Valid: ${formatDate(certificateInfo.validity.notBefore)} to ${formatDate(certificateInfo.validity.notAfter)}")
            appendLine()
            appendLine("Fingerprints:")
            // The SHA-256 line reads the second section of the parsed data and the SHA-1 line
            // reads the first, so the printed order is the reverse of the section order.
            appendLine("    SHA-256: ${certificateInfo.data.getSecondSectionHex()}")
            appendLine("    SHA-1: ${certificateInfo.data.getFirstSectionHex()}")
        }
    }

    private fun describeAttributes(distinguishedName: DistinguishedName): String {
        return buildString {
            for (attribute in distinguishedName.names) {
                val objectIdentifier = attribute.type
                val value = attribute.value
                // Each attribute gets one indented line: its short name, then its OID in
                // parentheses, then its value.
                appendLine("    ${objectIdentifier.shortName} (${objectIdentifier.oid}): $value")
            }
        }
    }

    private fun formatDate(instant: Instant): String {
        // The date is taken at UTC and the time of day is dropped, so the printed day may differ
        // from the reader's local day.
        return instant.atOffset(ZoneOffset.UTC).toLocalDate().toString()
    }
}
