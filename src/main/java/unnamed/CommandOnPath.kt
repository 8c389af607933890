/*
 * Holds a list of file names as one ConnectResult outcome.
 */
package unnamed

internal data class CommandOnPath(
    val fileNames: List<String>
) : ConnectResult
