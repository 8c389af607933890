/*
 * Holds a certificate's validity window as two Instants: not-before and not-after.
 */
package unnamed

import java.time.Instant

class CertificateValidity(val notBefore: Instant, val notAfter: Instant)
