package unnamed

/** Every certificate is trusted. */
data object AllFilter : ProxyFilter {
    override fun toString(): String = "All"
}
