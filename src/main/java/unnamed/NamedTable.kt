/*
 * Private holder that pairs a string name with an AbstractTable; both properties are read-only.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

private class NamedTable(
    val name: String,
    val table: AbstractTable
)
