/*
 * Tree entry showing a fixed title and description, the default icon and an empty detail.
 */
package unnamed

class LabelItem(private val title: String, private val description: String) : CheckTreeItem() {
    override val label: String get() = title
    override val icon: NodeFactory get() = IconRegistry.defaultIcon()
    override val subtitle: String get() = description
    override val detail: String get() = ""
}
