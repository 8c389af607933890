/*
 * Acts as a tree node that holds diagrams and nested groups in one Folder and links back to either
 * a parent group or the project's diagram-groups root. Each creation method first gets a name from
 * the folder's proposeName, then builds the child with this group as parent and adds it to the
 * folder; cloneFrom repeats this recursively for a whole subtree. Deletion happens in two steps:
 * markForDeletion flags the group and its folder, and a later refresh clears the folder or drops
 * flagged children. collectDiagrams and collectDiagramGroups walk the tree depth-first into one
 * shared list, and path joins names from the top group down.
 */
package com.alravia.dbschema.schema

import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit
import unnamed.IconRegistry
import unnamed.NodeFactory
import unnamed.TreeUnitHelper

/**
 * <p/>
 * Hierarchical group of diagrams.
 * Other groups or diagrams can be nested inside.
 */
class DiagramGroup(
    val project: Project,
    group: DiagramGroup? = null,
    name: String
) : Drawing(name, false) {
    private val childFolder: Folder<Drawing>

    private val parentUnit: TreeUnit

    private val typeLabel = "Diagram Group"

    init {
        childFolder = Folder("Child Diagrams", "Diagram", this, Drawing::class.java, false)
        // The parent is the given group, or project.getDiagramGroups() for a top-level group;
        // getParent returns it unchanged.
        parentUnit = group ?: project.getDiagramGroups()
    }

    override fun getChildren(): List<TreeUnit> = childFolder
    fun getChildrenDiagramsOrGroups(): Folder<Drawing> = childFolder

    override fun getParent(): TreeUnit = parentUnit

    override fun markForDeletion() {
        super.markForDeletion()
        childFolder.markForDeletion()
    }

    override fun refresh() {
        if (isMarkedForDeletion) { // group was deleted
            childFolder.clear()
        } else {
            // Flagged children are removed before the loop, so only the remaining drawings are
            // refreshed.
            childFolder.removeIf { drawing: Drawing -> drawing.isMarkedForDeletion }
            for (drawing in childFolder as Iterable<Drawing>) {
                drawing.refresh()
            }
        }
    }

    fun createDiagram(name: String): Diagram {
        // The name goes through proposeName, so the diagram may receive a different name from the
        // one requested.
        val diagram = Diagram(project, this, childFolder.proposeName(name))
        childFolder.add(diagram)
        return diagram
    }

    fun getOrCreateDiagram(name: String): Diagram {
        // A child with that name that is a group rather than a Diagram becomes null through as?,
        // so a new diagram is created under a proposed name instead.
        val child: Diagram? = childFolder.getExisting(name) as? Diagram
        return child ?: createDiagram(name)
    }

    fun createDiagramGroup(name: String, key: String): DiagramGroup {
        val activityLog = DiagramGroup(project, this, childFolder.proposeName(name))
        activityLog.setKey(key)
        childFolder.add(activityLog)
        return activityLog
    }

    fun isNameTaken(name: String, unit: Drawing?): Boolean {
        for (drawing in childFolder as Iterable<Drawing>) {
            // The comparison ignores case and skips unit itself, so renaming a drawing from "Main"
            // to "main" is not reported as taken.
            if (drawing !== unit && drawing.name.equals(name, true)) {
                return true
            }
        }
        return false
    }

    fun proposeName(proposedName: String): String = childFolder.proposeName(proposedName)

    fun add(diagram: Diagram) {
        childFolder.add(diagram)
        // Unlike createDiagram, this keeps the diagram's own name and then sets its
        // parentDiagramGroup; remove does not reset that field.
        diagram.parentDiagramGroup = this
    }

    fun remove(diagram: Diagram) {
        childFolder.remove(diagram)
    }

    fun cloneFrom(source: DiagramGroup) {
        for (child in source.children) {
            if (child is DiagramGroup) {
                // Each cloned subgroup gets a fresh key from TreeUnitHelper.key() and is filled
                // recursively after it has been added.
                createDiagramGroup(child.name, TreeUnitHelper.key()).cloneFrom(child)
            } else if (child is Diagram) {
                val diagram2 = createDiagram(child.name)
                diagram2.cloneDiagram(child, 0, 0, true)
                diagram2.setConfirmed(true)
                diagram2.attachManyToManyGeneratedTables()
            }
        }
    }

    override fun getIcon(): NodeFactory = IconRegistry.diagramGroupIcon()

    override fun getSymbolicName() = typeLabel

    fun collectDiagrams(result: MutableList<TreeUnit> = mutableListOf<TreeUnit>()): MutableList<TreeUnit> {

        for( diagGroOrDiagram in children) {
            if (diagGroOrDiagram is Diagram) {
                result.add(diagGroOrDiagram)
            } else if (diagGroOrDiagram is DiagramGroup)  {
                diagGroOrDiagram.collectDiagrams(result)
            }
        }
        return result
    }

    fun collectDiagramGroups(result: MutableList<TreeUnit> = mutableListOf<TreeUnit>()): MutableList<TreeUnit> {
        for (diagGroOrDiagram in children) {
            if (diagGroOrDiagram is DiagramGroup) {
                result.add(diagGroOrDiagram)
                diagGroOrDiagram.collectDiagramGroups(result)
            }
        }
        return result
    }

    fun path(): String {
        // Walks upward while the parent is a DiagramGroup; for group "B" inside top-level group
        // "A", the result is "A / B".
        return generateSequence(this) { it.parent as? DiagramGroup }
            .toList()
            .asReversed()
            .joinToString(" / ") { it.name }
    }
}
