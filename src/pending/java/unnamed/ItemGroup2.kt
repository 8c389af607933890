package unnamed

/**
 * Private to this file; holds a group of items with its index and expanded flag.
 */
internal class ItemGroup2(
    val expanded: Boolean,
    val index: Int,
    val items: List<SelectableItem2>,
)
