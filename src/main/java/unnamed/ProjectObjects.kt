package unnamed

import com.alravia.dbschema.schema.Project

class ProjectObjects(private val project: Project) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> {
        // Iterates lazily: each schema is expanded into the units of its folders (tables, views,
        // types, sequences, routines, triggers) only as the iterator advances, in schema order.
        return project.schemas.asSequence().flatMap { schema ->
            schema.children.asSequence().flatMap { folder -> folder.children.asSequence() }
        }.iterator()
    }
}
