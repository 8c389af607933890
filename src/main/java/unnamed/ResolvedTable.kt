/*
 * Lookup outcome that holds the single table found for a reference.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

class ResolvedTable(val table: AbstractTable) : TableTarget()
