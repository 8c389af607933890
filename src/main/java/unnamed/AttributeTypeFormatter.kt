package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Drawing
import com.alravia.dbschema.schema.DataTypeFormat

/** The data type of a column as a diagram row shows it, cut to [Attribute.TYPE_STRING_MAX_LENGTH] characters. */
object AttributeTypeFormatter {
    fun formatTypeName(attribute: Attribute): String =
        ellipsize(attribute.getTypeString(DataTypeFormat.normal).orEmpty(), Attribute.TYPE_STRING_MAX_LENGTH)
}

/** The width of a column's name on a diagram row: key columns are written in the bold font. */
fun measureAttributeWidth(attribute: Attribute, drawing: Drawing): Double {
    val name = attribute.getDisplayName(drawing)
    return if (attribute.hasMarker(Attribute.MARKER_PK)) FontWidths.boldWidth(name) else FontWidths.baseWidth(name)
}
