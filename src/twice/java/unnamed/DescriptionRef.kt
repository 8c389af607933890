/*
 * Wraps a KeyInfoFormatter's getDescription as a two-argument function value, forwarding both
 * arguments unchanged.
 */
package unnamed

internal class DescriptionRef(
    private val receiver: KeyInfoFormatter
) : (ParsedFile, Boolean) -> String {
    fun getDescription(p1: ParsedFile, p2: Boolean): String =
        receiver.getDescription(p1, p2)

    override fun invoke(
        p1: ParsedFile,
        p2: Boolean
    ): String =
        getDescription(p1, p2)


}
