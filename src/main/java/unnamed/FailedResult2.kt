/*
 * Renewal result that carries the exception that made an attempt fail.
 */
package unnamed

data class FailedResult2(
    val cause: Exception
) : RenewalResult {
    override fun toString(): String = "Failed(cause=$cause)"
}
