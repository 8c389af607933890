/*
 * Gathers operating system facts in one object, reading each from OperatingSystem2, and maps OS
 * name strings to its constants.
 */
package unnamed

/**
 * Facts about the running operating system, and [parseOs], which converts an
 * operating system name to an [OperatingSystem2].
 */
public object Platform2 {
    /**
     * Each getter delegates on every access rather than caching a value.
     */
    public val osName: String get() = OperatingSystem2.getOsName()
    public val os: OperatingSystem2 get() = OperatingSystem2.current
    public fun parseOs(osName: String): OperatingSystem2 {
        // Matching is by lower-cased prefix. For example, "Mac OS X" becomes "mac os x" and yields
        // MAC_OS, and any unmatched name is UNKNOWN.
        val name = osName.lowercase()
        return if (name.startsWith("windows")) {
            OperatingSystem2.WINDOWS
        } else if (name.startsWith("mac")) {
            OperatingSystem2.MAC_OS
        } else if (name.startsWith("linux")) {
            OperatingSystem2.LINUX
        } else {
            OperatingSystem2.UNKNOWN
        }
    }
    public val isLittleEndian: Boolean get() = OperatingSystem2.isLittleEndian
    public val isContainerized: Boolean get() = OperatingSystem2.isContainerized
    public val isWsl: Boolean get() = OperatingSystem2.isWsl
}
