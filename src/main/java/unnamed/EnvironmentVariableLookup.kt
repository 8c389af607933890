/*
 * Finds a variable under its given name or, failing that, under its upper-case form; the given
 * name always wins.
 */
package unnamed

internal object EnvironmentVariableLookup {
    fun lookup(variables: Map<String, String>, name: String, warnings: MutableList<String>): EnvironmentVariable? {
        val alternate = name.uppercase()
        val value = variables[name]
        val alternateValue = variables[alternate]

        if (value != null && alternateValue != null && value != alternateValue) {
            warnings += "[$name] and [$alternate] are both set and hold different values; [$name] is the one read."
        }

        // For example, ssl_cert_file=a plus SSL_CERT_FILE=b returns ssl_cert_file=a with a
        // warning, while SSL_CERT_FILE=b alone returns the upper-case name.
        return if (value != null) {
            EnvironmentVariable(name, value)
        } else {
            alternateValue?.let { EnvironmentVariable(alternate, it) }
        }
    }
}
