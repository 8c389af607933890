/*
 * Converts a unit's comment-tag map into a sorted list of name/value pairs, and converts such a
 * list back into a map, rejecting blank or repeated names on the way back.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue
import com.alravia.dbschema.diagram.model.AbstractUnit

/**
 * Returns null rather than an empty list when the unit has no tags; otherwise the order comes from
 * CommentTagComparator.
 */
fun toTagValues(unit: AbstractUnit): List<CommentTagValue>? {
    val collection = unit.commentTags.entries
    val list: MutableList<CommentTagValue> = ArrayList<CommentTagValue>(collection.size)
    for (entry in collection) {
        list.add(CommentTagValue(entry.key, entry.value))
    }
    val sorted = list.sortedWith(CommentTagComparator())
    return if (sorted.isEmpty()) null else sorted
}

/**
 * The whole map is built and checked before setCommentTags runs, so a bad tag throws and leaves
 * the unit's tags unchanged.
 */
fun applyCommentTags(unit: AbstractUnit, tags: List<CommentTagValue>) {
    unit.setCommentTags(toTagMap(tags))
}

/**
 * Fails on the first blank or repeated name. For example, with two tags named "owner", the second
 * put returns the first value, which is non-null, so the duplicate error fires.
 */
fun toTagMap(tags: List<CommentTagValue>): HashMap<String, String> {
    val tagMap = HashMap<String, String>()
    val it: Iterator<CommentTagValue> = tags.iterator()
    while (it.hasNext()) {
        val tag = it.next()
        if (tag.name.isBlank()) {
            throw newToolError("A comment tag needs a name, and one of the commentTags has a blank one.")
        }
        if (tagMap.put(tag.name, tag.value) != null) {
            throw newToolError("The comment tag \"" + tag.name + "\" is given twice in commentTags; give each tag once.")
        }
    }
    return tagMap
}
