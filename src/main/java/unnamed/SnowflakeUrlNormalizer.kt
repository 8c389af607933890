/*
 * Strips JDBC and HTTP(S) prefixes, paths and query strings from a Snowflake address, and appends
 * the default domain to bare account names.
 */
package unnamed

object SnowflakeUrlNormalizer {

    /**
     * Normalizes a Snowflake account identifier or URL to a bare host.
     *
     * Supported inputs:
     *  - account.snowflakecomputing.com
     *  - https://account.snowflakecomputing.com
     *  - jdbc:snowflake://account.snowflakecomputing.com
     *  - account   (converted to account.snowflakecomputing.com)
     */
    fun normalizeHost(input: String): String {
        var host = input.trim()

        if (host.startsWith("jdbc:snowflake://", ignoreCase = true)) {
            host = host.substring("jdbc:snowflake://".length)
        }

        if (host.startsWith("https://", ignoreCase = true)) {
            host = host.substring("https://".length)
        } else if (host.startsWith("http://", ignoreCase = true)) {
            host = host.substring("http://".length)
        }

        host = host.substringBefore('/')
        host = host.substringBefore('?')
        host = host.trim()
        host = host.trimEnd('/')

        // A value with no dot is taken as an account name, and empty input stays empty.
        if (host.isNotEmpty() && !host.contains('.')) {
            host += ".snowflakecomputing.com"
        }

        return host
    }
}
