package unnamed

/**
 * A tree of objects whose rows open on a double click ([CellDoubleClickHandler], [ItemDoubleClickHandler]) and
 * whose cells take their texts from [rx] ([TreeLabelCell]); the project tree ([DiagramController]) is one.
 */
interface ObjectTreeView {
    val rx: Localizer2

    /** Opens [item], the value of a row double-clicked. */
    fun openItem(item: Any)

    companion object {
        @JvmStatic
        fun openItem(view: ObjectTreeView, item: Any) = view.openItem(item)
    }
}

/** A value a tree shows that the program made rather than the user: the cell adds a gray "generated" label. */
interface FlaggedValue {
    val isGenerated: Boolean
}
