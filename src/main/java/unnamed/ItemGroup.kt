package unnamed

/**
 * Sealed: only NestedColumn and NamedColumn can carry items.
 */
sealed interface ItemGroup {
    val items: List<String>
}
