/*
 * Media kinds that assistant messages may carry, and whether tool results take media.
 */
package unnamed

public data class MediaCapabilities(
    public val assistantKinds: Set<MediaType>,
    public val toolResultsTakeMedia: Boolean,
)
