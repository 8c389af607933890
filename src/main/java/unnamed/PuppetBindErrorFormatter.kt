package unnamed

object PuppetBindErrorFormatter {

    /** The failure as the reader is told: which bind it was, and what the system made of that. */
    fun bindFailureMessage(settings: PuppetSettings, cause: Throwable): String {
        val reason = rootCauseText(cause)
        val bind = settings.bindPort
        return if (bind != null) {
            // A bind given as a port alone falls back to the loopback host in the message.
            val host = settings.bindHost ?: "127.0.0.1"
            "DBSCHEMA_AI_PUPPET_BIND asked for ${McpHttpServer.bracketIpv6(host)}:$bind, " +
                "and the puppet server cannot listen there: $reason"
        } else {
            "the puppet server cannot listen on 127.0.0.1 with a port assigned by the operating " +
                "system: $reason"
        }
    }

    /** The text of the deepest cause, following the cause chain at most ten links down. */
    private fun rootCauseText(cause: Throwable): String {
        // The limit and the self-reference check stop a cyclic or very deep cause chain; after ten
        // links the cause reached so far is used.
        var current = cause
        repeat(10) {
            val next = current.cause ?: return@repeat
            if (next === current) return@repeat
            current = next
        }
        return ClassNames.describe(current)
    }
}
