/*
 * Unchecked exception carrying a message and an optional underlying cause.
 */
package unnamed

class CertificateLoadException(message: String, cause: Throwable?) : RuntimeException(message, cause)
