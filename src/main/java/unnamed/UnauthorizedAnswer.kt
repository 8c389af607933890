/*
 * Holds a challenge string and a body string as one answer.
 */
package unnamed

data class UnauthorizedAnswer(val challenge: String, val body: String)
