package unnamed

/** A server address and a second value; [toString] shows only the URL. */
class ServerEndpoint(val url: String, val name: String) {
    /**
     * Leaves out name, so the second value does not show up in logs.
     */
    override fun toString() = "ServerEndpoint(url=$url)"

    /**
     * Uses both fields, the same ones equals compares, so equal endpoints hash alike.
     */
    override fun hashCode(): Int = url.hashCode() * 31 + name.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerEndpoint) return false
        // Two endpoints are equal only when both url and name match.
        if (url != other.url) return false
        if (name != other.name) return false
        return true
    }
}
