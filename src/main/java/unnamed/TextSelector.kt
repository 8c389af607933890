/*
 * Swaps present and absent for the given texts; other values pass through.
 */
package unnamed

fun selectPresenceText(value: String, presentText: String, absentText: String): String = when (value) {
    "present" -> presentText
    "absent" -> absentText
    else -> value
}
