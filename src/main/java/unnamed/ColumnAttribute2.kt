/*
 * Wraps one diagram Attribute as a column node inside a DiagramTable2 group, so a column can sit
 * in a tree of nested sub-columns. Most reads and writes (comment, virtual flag, markers, type
 * string) go straight to the attribute, but the content type is kept on the node itself. refresh()
 * pulls the attribute's current state into the node and then into every child. ref() and
 * collectAncestors() both rely on the parentColumn links to tell nested columns from top-level
 * ones.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.schema.AttributeContentType
import com.alravia.dbschema.schema.DataTypeFormat

class ColumnAttribute2(
    group: DiagramTable2,
    parent: AbstractAttributeUnit?,
    private val attribute: Attribute,
    private var contentType: AttributeContentType = attribute.contentType,
) : AbstractAttributeUnit(group, parent, attribute, attribute.name) {

    override fun getAttribute(): Attribute {
        return attribute
    }

    /**
     * Starts as the attribute's content type at construction; setContentType changes only this
     * node and leaves the attribute as it was.
     */
    override fun getContentType(): AttributeContentType {
        return contentType
    }

    override fun setContentType(contentType: AttributeContentType) {
        this.contentType = contentType
    }

    override fun getComment(): String? = attribute.comment

    override fun setComment(comment: String?) {
        attribute.comment = comment
    }

    override fun refresh() {
        // The JSON test reads the attribute's own content type, not the node's. An alias is
        // assigned only while the alias is blank, so an existing alias stays the same across
        // refreshes.
        if (attribute.dataType.isJsonObject() || attribute.contentType == AttributeContentType.JSON_ARRAY) {
            if (alias.isNullOrBlank()) {
                alias = group.aliasProvider().nextAlias(name)
            }
        }
        // A deleted attribute marks this node; otherwise the node's name follows the attribute's
        // current name.
        if (attribute.isMarkedForDeletion) {
            markForDeletion()
        } else {
            rename(attribute.name)
        }
        // Children are refreshed whether or not this node was just marked for deletion.
        for (childNode in childList) {
            childNode.refresh()
        }
    }

    override fun isVirtual(): Boolean = attribute.isVirtual

    override fun setVirtual(virtual: Boolean) {
        // The virtual flag is read from the underlying attribute; nothing is stored here
    }

    override fun isCollapsable(): Boolean = attribute.isCollapsable
    override fun getSubAttributes(): MutableList<AbstractAttributeUnit> {
        return childList
    }

    override fun ref(): String {
        // A nested column is formatted by the Dbms of its tree's root; a top-level column is the
        // group's ref prefix followed by the attribute's ref.
        return if (parentColumn != null) {
            val root = TreeUnitHelper.rootOf(this)
            Dbms.of(root).getSubColumnRef(this)
        } else {
            group.refPrefix() + attribute.ref()
        }
    }

    override fun getTypeString(dataTypeFormat: DataTypeFormat): String {
        return attribute.getTypeString(dataTypeFormat)
    }

    override fun hasMarker(marker: Int): Boolean {
        return attribute.hasMarker(marker)
    }

    /**
     * Returns the ancestor columns of this node (this node itself excluded),
     * ordered root first. Climbing stops at the first parent that is not a
     * column, or once [until] returns false for the last ancestor added.
     */
    fun collectAncestors(until: (ColumnAttribute2) -> Boolean = { true }): List<ColumnAttribute2> {
        val buffer = mutableListOf<ColumnAttribute2>()
        var current: ColumnAttribute2 = this
        while (true) {
            // The safe cast ends the climb both at a null parent and at a parent that is not a
            // ColumnAttribute2.
            current = (current.parentColumn as? ColumnAttribute2) ?: break
            buffer.add(current)
            // until is checked after adding, so the ancestor it rejects is still included. For c
            // under b under a, the default gives [a, b]; returning false at b gives [b].
            if (!until(current)) {
                break
            }
        }
        // Ancestors are gathered nearest first, so reversing puts the root first.
        buffer.reverse()
        return buffer
    }
}
