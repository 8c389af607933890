/*
 * Turns any value into a property name with toString. Only the exact string "_name" becomes
 * "name", and every other string passes through unchanged.
 */
package unnamed

import kotlin.jvm.JvmStatic

object PropertyNames {
    @JvmStatic
    fun normalize(propertyName: Any): String {
        val normalizedValue = propertyName.toString()
        return if ("_name" == normalizedValue) {
            "name"
        } else {
            normalizedValue
        }
    }
}
