package unnamed

import com.alravia.dbschema.schema.Project

class ProjectObjects(private val project: Project) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> {
        // Iterates lazily: each schema is expanded through SchemaExpander only as the iterator
        // advances, in schema order.
        return project.schemas.asSequence().flatMap(SchemaExpander).iterator()
    }
}
