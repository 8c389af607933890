/*
 * Builds a tree for browsing foreign-key dependencies. A project node holds its schemas, a schema
 * node holds its tables, views and materialized views folders, and folder and diagram nodes hold
 * entity nodes. At the schema and folder levels, a child is kept only if RelationChecker finds
 * relations under it, while a diagram node adds every depicted entity. Entity nodes grow lazily:
 * loadRelatedNodes adds one child for each outgoing and incoming relation except the relation that
 * led to the node, and describeRelation renders that relation as text.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import org.jline.utils.Log

class DependencyNode {
    val relation: Relation?
    val unit: TreeUnit
    val entity: Entity?
    val children: MutableList<DependencyNode> = ArrayList<DependencyNode>()
    /**
     * Set once loadRelatedNodes has run for an entity node; until then isLeaf reports false, so
     * the node can still be expanded.
     */
    private var childrenLoaded = false

    constructor(project: Project) {
        unit = project
        entity = null
        relation = null
        for (schema in project.getSchemas()) {
            if (relationChecker.hasRelations(schema)) {
                addChild(DependencyNode(schema))
            }
        }
    }

    private constructor(schema: Schema) {
        unit = schema
        entity = null
        relation = null
        if (relationChecker.hasRelations(schema.getTables())) {
            addChild(DependencyNode(schema.getTables()))
        }
        if (relationChecker.hasRelations(schema.getViews())) {
            addChild(DependencyNode(schema.getViews()))
        }
        if (relationChecker.hasRelations(schema.getMaterializedViews())) {
            addChild(DependencyNode(schema.getMaterializedViews()))
        }
    }

    private constructor(folder: Folder<*>) {
        unit = folder
        entity = null
        relation = null
        for (element in folder) {
            // Each folder element is cast to AbstractUnit; only entities become children, and
            // units of other types that have relations are logged and dropped.
            val abstractUnit = element as AbstractUnit
            if (relationChecker.hasRelations(abstractUnit)) {
                if (abstractUnit is Entity) {
                    addChild(DependencyNode(null, abstractUnit))
                } else {
                    Log.error(
                        "DependencyNode: Folder contains unit of type ["
                                + ClassNames.nameOf(abstractUnit.javaClass)
                                + "], which is not supported."
                    )
                }
            }
        }
    }

    /**
     * Holds an entity reached through relation; relation is null for entities listed directly in a
     * folder or diagram.
     */
    private constructor(relation: Relation?, entity: Entity) {
        unit = entity
        this.relation = relation
        this.entity = entity
    }

    constructor(diagram: Diagram) {
        unit = diagram
        entity = null
        relation = null
        for (depict in diagram.getDepicts()) {
            addChild(DependencyNode(null, depict.getEntity()))
        }
    }

    private fun addChild(child: DependencyNode) {
        children.add(child)
    }

    fun loadRelatedNodes() {
        // The flag keeps repeated expansion from adding duplicate children; nodes without an
        // entity never load any.
        if (!childrenLoaded && entity != null) {
            for (relation in entity.getRelations()) {
                // Skipping the incoming relation stops a step straight back to the parent; cycles
                // through other relations still expand as deeper nodes.
                if (relation !== this.relation) {
                    val targetEntity = relation.getTargetEntity()!!
                    addChild(DependencyNode(relation, targetEntity))
                }
            }
            for (relation in entity.getImportedRelations()) {
                if (relation !== this.relation) {
                    val relatedEntity = relation.getEntity()
                    addChild(DependencyNode(relation, relatedEntity))
                }
            }
            this.childrenLoaded = true
        }
    }

    fun describeRelation(): String {
        val builder = StringBuilder()
        var first = true
        if (relation != null) {
            builder.append(relation).append(" (")
            val sourceIterator = relation.getSourceAttributes().iterator()
            val targetIterator = relation.getTargetAttributes().iterator()
            // Pairs source and target attributes by position and stops at the end of the shorter
            // list. A pair whose names match ignoring case is written once, so Id and ID give
            // "Id", while customer_id and id give "customer_id=id".
            while (sourceIterator.hasNext() && targetIterator.hasNext()) {
                val sourceAttribute = sourceIterator.next() as Attribute?
                val targetAttribute = targetIterator.next() as Attribute?
                if (!first) {
                    builder.append(", ")
                }
                first = false
                // A pair with a null attribute still adds its comma separator but no text.
                if (sourceAttribute != null && targetAttribute != null) {
                    if (sourceAttribute.getName().equals(targetAttribute.getName(), true)) {
                        builder.append(sourceAttribute)
                    } else {
                        builder.append(sourceAttribute).append("=").append(targetAttribute)
                    }
                }
            }
            builder.append(")")
        }
        return builder.toString()
    }

    val isLeaf: Boolean
        get() {
            return childrenLoaded && children.isEmpty()
        }

    companion object {
        private val relationChecker = RelationChecker()
    }
}
