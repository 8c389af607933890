/*
 * Bundles a chosen project with an optional list of items, empty by default.
 */
package unnamed

import com.alravia.dbschema.schema.Project

class ProjectSelection(
    val project: Project,
    val items: List<Any?> = emptyList(),
)
