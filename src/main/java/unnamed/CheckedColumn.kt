package unnamed

import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.DataType

/** A checked column definition, with the warnings collected while checking it.  */
internal data class CheckedColumn(
    val name: String,
    val type: DataType,
    val spec: AttributeSpec,
    val length: Int,
    val decimal: Int,
    val mandatory: Boolean,
    val defaultValue: String?,
    val identity: String?,
    val definition: String?,
    val enumeration: String?,
    val unsigned: Boolean,
    val typeOptions: String?,
    val comment: String?,
    val commentTags: Map<String, String>,
    val warnings: List<String> = emptyList(),
)
