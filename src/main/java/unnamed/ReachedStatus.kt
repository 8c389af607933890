package unnamed

/** The endpoint answered. Only the response **status line** is retained — never any body,
 *  headers, cookies or credentials. */
data class ReachedStatus(val statusCode: Int, val statusDescription: String) : Resolution {
    /**
     * Spelled out so the text stays limited to the status line fields.
     */
    override fun toString(): String =
        "Reached(statusCode=$statusCode, statusDescription=$statusDescription)"
}
