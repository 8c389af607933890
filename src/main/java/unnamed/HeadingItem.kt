/*
 * Heading list item holding a group and a count, both printed by toString.
 */
package unnamed

data class HeadingItem(val group: HeadingGroup, val count: Int) : ListItem {
    override fun toString() = "Heading(group=$group, count=$count)"
}
