package unnamed

/** The part of a depicted table the pointer is on. */
@Suppress("EnumEntryName")
enum class NodeElement {
    column,
    fk,
    index,
    checkbox,
    collapse,
    moreColumns,
}
