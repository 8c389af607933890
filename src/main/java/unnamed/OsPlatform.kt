/*
 * Classifies the OS once, on first use of the companion, by the lower-cased prefix of os.name; a
 * missing property gives UNKNOWN.
 */
package unnamed

/**
 * The operating system the program runs on, read once from "os.name".
 */
enum class OsPlatform {
    WINDOWS,
    MAC_OS,
    LINUX,
    UNKNOWN;

    companion object {
        /**
         * "Mac OS X" lowers to "mac os x", giving MAC_OS.
         */
        val current: OsPlatform = System.getProperty("os.name").orEmpty().lowercase().let {
            when {
                it.startsWith("windows") -> WINDOWS
                it.startsWith("mac") -> MAC_OS
                it.startsWith("linux") -> LINUX
                else -> UNKNOWN
            }
        }

        val isWindows: Boolean get() = current == WINDOWS

        val isMac: Boolean get() = current == MAC_OS
    }
}
