/*
 * Reads numbered advice rules from a Properties set and registers them on an ErrorAdvisor.
 * loadAdvices first gathers the distinct indexes found in the key names. For each index it then
 * builds one Advice from that index's keys and passes it to addAdviceRule, so rules are added in
 * ascending index order. Any index without a pattern key adds no rule.
 */
package unnamed

import java.util.Properties

object AdviceConfigLoader {

    fun runAdvisor(advisor: ErrorAdvisor, enabled: Boolean) {
        AdviceLoader(advisor, enabled)
    }

    fun loadAdvices(properties: Properties, advisor: ErrorAdvisor) {
        // numbers N of all "advice.N..." keys, each taken once, in ascending order
        val indexes: List<Int> = properties.stringPropertyNames()
            .mapNotNull { AdviceLoader.keyPattern().matchEntire(it)?.groupValues?.get(1)?.toInt() }
            .distinct()
            .sorted()
        // For example, if keyPattern yields 3, 1 and 3 from three keys, the loop runs for index 1
        // and then for index 3.
        for (index in indexes) {
            val prefix = "advice.$index."
            // The pattern key is required: an index without one is skipped, even when it has other
            // keys.
            val pattern = properties.getProperty(prefix + "pattern") ?: continue
            val rule = Advice()
            // A check flag is turned on only when its value is "true" in any letter case; a
            // missing key or any other value leaves the check off.
            if (properties.getProperty(prefix + "checkLocalhost").isTrue) rule.checkLocalhost()
            if (properties.getProperty(prefix + "checkRemote").isTrue) rule.checkRemote()
            if (properties.getProperty(prefix + "checkJavaNot16").isTrue) rule.checkJavaNot16()
            if (properties.getProperty(prefix + "checkWindows").isTrue) rule.checkWindows()
            if (properties.getProperty(prefix + "checkMac").isTrue) rule.checkMac()
            properties.getProperty(prefix + "checkUserOtherThan")?.let { rule.checkUserOtherThan(it) }
            val fieldName = properties.getProperty(prefix + "field")
            if (fieldName != null) {
                val field = ConnectionParam.fromName(fieldName)
                // An unknown field name is only logged: setField still gets the null lookup
                // result, and the rule is still added.
                if (field == null) {
                    AdviceLoader.logger().warn { missingFieldMessage(index, advisor, fieldName) }
                }
                rule.setField(field)
            }
            if (properties.getProperty(prefix + "noLocalServer").isTrue) rule.noLocalServer()
            rule.setPattern(pattern)
            rule.setMessage(properties.getProperty(prefix + "message.text"))
            advisor.addAdviceRule(rule)
        }
    }

    /**
     * A missing property reads as false, because equals with a null argument returns false.
     */
    private val String?.isTrue: Boolean
        get() = "true".equals(this, ignoreCase = true)

    private fun missingFieldMessage(index: Int, advisor: ErrorAdvisor, fieldName: String): String {
        return "advice.$index of ${advisor.name()} names no dialog field: field=$fieldName"
    }
}
