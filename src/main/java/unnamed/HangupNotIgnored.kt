/*
 * Carries why HUP could not be ignored, quoted in the detach message.
 */
package unnamed

data class HangupNotIgnored(val reason: String) : HangupState
