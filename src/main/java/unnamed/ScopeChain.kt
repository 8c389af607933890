package unnamed

/**
 * The sources enclosing this one, nearest first; the source itself is not included.
 */
internal fun DataSource.scopeChain(): List<DataSource> =
    generateSequence(parentSource, DataSource::parentSource).toList()

/**
 * An immutable chain of scopes: each level binds a container to its result
 * and links to the level above it.
 */
internal class ScopeChain(
    /** Null for the top level. */
    private val parent: ScopeChain?,
    /** The container this level binds. */
    private val key: ContainerComponent,
    /** The result bound to [key]. */
    private val result: CompletionState,
) {
    /** The result bound to [container] at this level or above, or null if none is. */
    fun findScope(container: ContainerComponent): CompletionState? =
        generateSequence(this) { it.parent }
            .firstOrNull { it.key === container }
            ?.result
}
