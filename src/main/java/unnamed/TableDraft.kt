/*
 * One checked table item: name, spec, comment tags and optional diagram placer.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableSpec

internal class TableDraft(
    val name: String,
    val spec: TableSpec,
    val commentTags: HashMap<String, String>,
    val placement: TablePlacer?
)
