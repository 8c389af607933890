/*
 * Splits the entities of a diagram, project, schema or single entity into strongly connected
 * components along their relations. findComponents resets the shared map and counters, then runs
 * an iterative Tarjan search from each entity. isInSameComponent searches lazily from both ends of
 * a relation, so it also works without a prior findComponents. Component numbers keep growing
 * across calls until the next reset.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import java.util.IdentityHashMap

class CycleGroupFinder {
    /**
     * Keyed by identity: Span.start is the visit number, end is the lowest visit number reachable,
     * and index is the component number.
     */
    private val indexByEntity = IdentityHashMap<Entity, Span>()
    private var nextIndex = 0
    private var componentCount = 0

    fun findComponents(unit: TreeUnit) {
        indexByEntity.clear()
        nextIndex = 0
        componentCount = 0

        entities(unit).forEach { strongConnect(it) }
    }

    fun isInSameComponent(relation: Relation?): Boolean {
        // A null relation, or one without a target, gives false; each end is then searched only if
        // it is not yet numbered.
        val target = relation?.targetEntity ?: return false
        strongConnect(relation.entity)
        strongConnect(target)
        return indexByEntity.getValue(relation.entity).index == indexByEntity.getValue(target).index
    }

    private fun entities(unit: TreeUnit): Iterable<Entity> {
        return when (unit) {
            is Diagram -> unit.entities
            is Project -> unit.schemas.flatMap { it.entities }
            is Schema -> unit.entities
            is Entity -> listOf(unit)
            else -> emptyList()
        }
    }

    // Iterative Tarjan search; a component index of -1 means the entity is still on the stack.
    private fun strongConnect(entity: Entity) {
        if (entity in indexByEntity) return

        val stack = ArrayDeque<Entity>()
        val frames = ArrayDeque<DfsFrame>()

        fun visit(next: Entity) {
            val node = Span(nextIndex, nextIndex)
            nextIndex++
            indexByEntity[next] = node
            stack.addLast(next)
            frames.addLast(
                DfsFrame(
                    next,
                    node,
                    next.relations.iterator()
                )
            )
        }

        fun popComponent(head: Entity) {
            do {
                val member = stack.removeLast()
                indexByEntity.getValue(member).index = componentCount
            } while (member != head)
            componentCount++
        }

        visit(entity)

        while (frames.isNotEmpty()) {
            val frame = frames.last()
            if (frame.edges.hasNext()) {
                // A relation without a target is skipped. A target already in a finished
                // component, whose index is not -1, leaves end unchanged.
                val to = frame.edges.next().targetEntity ?: continue
                val toIndex = indexByEntity[to]
                if (toIndex == null) {
                    visit(to)
                } else if (toIndex.index == -1) {
                    frame.node.end = minOf(frame.node.end, toIndex.start)
                }
                continue
            }

            frames.removeLast()
            // No edge reached an older entity still on the stack, so this entity heads a
            // component. With A→B, B→A and B→C, C pops first as component 0, then A pops B and A
            // as component 1.
            if (frame.node.end == frame.node.start) {
                popComponent(frame.entity)
            }
            frames.lastOrNull()?.let {
                it.node.end = minOf(it.node.end, frame.node.end)
            }
        }
    }

    companion object
}
