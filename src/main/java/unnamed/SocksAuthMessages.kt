package unnamed

/**
 * Builds the message for a SOCKS proxy that accepted none of the offered
 * authentication methods.
 */
internal object SocksAuthMessages {

    /**
     * A true flag blames an unsupported method; a false flag blames missing username and password.
     */
    fun describeAuthFailure(flag: Boolean): String {
        return (
                "SOCKS proxy accepted none of the offered authentication methods: " +
                        (if (flag)
                            "it may require an authentication method that is not supported"
                        else
                            "it may require a username and password, which are not configured") +
                        ", or it may speak only SOCKS4, which is not supported"
                )
    }
}
