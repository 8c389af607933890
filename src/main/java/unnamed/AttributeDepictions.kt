package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Entity

/**
 * The shown connections ({@link RelationLine}) of a drawing and the attributes they use.
 */
public object AttributeDepictions {
    /**
     * The shown connections that use the attribute.
     */
    @JvmStatic
    public fun connectionsOf(drawing: Drawing, attribute: Attribute): List<RelationLine> =
        connectionsOf(drawing).filter { connection ->
            connection.columns.contains(attribute)
        }

    /**
     * The shown connections pointing to the entity.
     */
    @JvmStatic
    public fun connectionsTo(drawing: Drawing, entity: Entity): List<RelationLine> =
        connectionsOf(drawing).filter { connection ->
            connection.targetEntity === entity
        }

    /**
     * The attributes used by the shown connections pointing to the entity.
     */
    @JvmStatic
    public fun attributesWithConnections(drawing: Drawing, entity: Entity): Set<Attribute> =
        connectionsTo(drawing, entity).flatMapTo(LinkedHashSet()) { connection ->
            connection.columns
        }

    /**
     * Hide the attributes that no shown connection to the entity uses.
     * <p>
     * An attribute holding a used attribute below it stays, and its own attributes are looked at.
     */
    @JvmStatic
    public fun hideUnused(depict: Depict) {
        // Only connections that are shown and point to this entity decide what stays.
        val kept = attributesWithConnections(depict.diagram, depict.entity)
        hideEmpty(depict, depict.entity.attributes, kept)
    }

    /**
     * Hide the attributes that neither are in {kept} nor hold one of them below.
     */
    private fun hideEmpty(depict: Depict, attributes: List<Attribute>, kept: Set<Attribute>) {
        attributes.forEach { attribute ->
            if (attribute in kept) {
                // An attribute a connection uses is kept whole; nothing below it gets hidden.
                return@forEach
            }
            val nested = attribute.subAttributes ?: emptyList()
            // A container stays visible when anything at any depth below it is used; only its own
            // attributes are then looked at one by one.
            if (nested.any { below -> below.holds(kept) }) {
                // Keep the container and look at the attributes below it.
                hideEmpty(depict, nested, kept)
            } else {
                // Nothing at or below this attribute is used, so the whole branch is hidden at
                // once.
                depict.hideAttribute(attribute, true)
            }
        }
    }

    /**
     * True when the attribute or one below it is in {kept}.
     */
    private fun Attribute.holds(kept: Set<Attribute>): Boolean {
        if (this in kept) {
            return true
        }
        // An attribute without sub attributes holds only itself.
        val nested = this.subAttributes ?: emptyList()
        return nested.any { below ->
            below.holds(kept)
        }
    }

    /**
     * The connections of the drawing's shapes that are shown.
     */
    private fun connectionsOf(drawing: Drawing): List<RelationLine> =
        drawing.shapes.flatMap { shape ->
            shape.lines
        }.filter { connection ->
            connection.isShown
        }
}
