package unnamed

/**
 * A host pattern where `*` stands for any run of characters.
 *
 * `*.github.com` is reached by what is under it and refuses "github.com"
 * itself. A pattern without `*` is rejected.
 */
public data class Glob(
    private val pattern: String,
    public override val port: Int?,
) : ProductScope() {

    private val regex: Regex = GlobCompiler.toRegex(pattern)

    init {
        require('*' in pattern) { "\"$pattern\" is a domain, not a glob" }
        Validation.validateHost(pattern)
        Validation.validatePort(port)
    }

    public override val host: String get() = pattern + portSuffix()

    protected override fun matchesHost(hostPort: HostPort): Boolean = regex.matches(hostPort.host)
}
