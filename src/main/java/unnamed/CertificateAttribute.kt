/*
 * Holds one distinguished-name attribute: its type and string value.
 */
package unnamed

data class CertificateAttribute(val type: AttributeName, val value: String)
