/*
 * Properties whose getProperty expands references to entries of a separate defaults table, while
 * its own lookup stays the usual one.
 */
package unnamed

import java.util.Properties
import java.util.regex.Matcher

class SubstitutingProperties(private val defaults: Properties?) : Properties() {
    // Replaces $name and ${name} references with the values held in defaults.
    override fun getProperty(key: String): String? {
        var value = super.getProperty(key)
        if (value != null && defaults != null) {
            for (propName in defaults.stringPropertyNames()) {
                val replacement = defaults.getProperty(propName)
                // quoteReplacement keeps $ and backslashes in a value literal; for example
                // defaults home=/opt turns "$home/bin" into "/opt/bin".
                value = value!!.replace(Regex("\\$$propName"), Matcher.quoteReplacement(replacement))
                value = value.replace(Regex("\\$\\{$propName\\}"), Matcher.quoteReplacement(replacement))
            }
        }
        return value
    }
}
