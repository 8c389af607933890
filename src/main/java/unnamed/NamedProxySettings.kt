package unnamed

/**
 * A proxy URL has been read from the [variableName] variable.
 *
 * @property proxyConfig the proxy it describes; a direct connection when the variable is empty.
 * @property warnings what was noticed while reading the variables.
 */
data class NamedProxySettings(
    val proxyConfig: ProxySetting,
    val variableName: String,
    override val warnings: List<String>,
) : PartGroup {
    /**
     * Names the wrapper after its variant, as the generated data class form would print the class
     * name.
     */
    override fun toString() = "Named(proxyConfig=$proxyConfig, variableName=$variableName, warnings=$warnings)"
}
