package unnamed

/**
 * The SSH tunnel settings a connection stored in its own attributes before tunnels became shared
 * configurations; kept to be migrated.
 */
data class SshTunnelConfig(
    val host: String,
    val port: Int = 22,
    val user: String? = null,
    val useKeyFile: Boolean = false,
    val useSshAgent: Boolean = false,
    val privateKeyPath: String? = null,
    var password: String? = null,
    var passphrase: String? = null,
) {
    val useAgent: Boolean get() = useSshAgent
    val keyFile: String? get() = privateKeyPath
}
