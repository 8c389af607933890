package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.schema.DataTypeFormat
import com.alravia.dbschema.schema.UserDataType

/**
 * An upper case built-in type name is shown in lower case, a user data type
 * is shown as it is.
 */
fun formatTypeName(attribute: Attribute): String {
    val name = attribute.getTypeString(DataTypeFormat.documentation)
    val userTypeName = attribute.dataType.name
    val formatted =
        if (attribute.dataType !is UserDataType
            && userTypeName == userTypeName.uppercase()
            && name.startsWith(userTypeName)
        ) {
            // Only the leading type name is lowered, so "VARCHAR(20)" with type name "VARCHAR"
            // becomes "varchar(20)".
            userTypeName.lowercase() + name.substring(userTypeName.length)
        } else {
            name
        }
    // The result is shortened to 24 characters at most.
    return ellipsize(formatted, 24)
}
