package unnamed

/**
 * A tree row with a fixed title and description and the default icon.
 */
class LabelItem(private val title: String, private val description: String) : CheckTreeItem() {
    override fun getLabel() = title
    override fun getIcon(): NodeFactory = IconRegistry.defaultIcon()
    override fun getSubtitle() = description
    override fun getDetail() = ""
}
