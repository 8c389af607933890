/*
 * Hands out the decimal format that Folder keeps as a shared constant.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Folder

import java.text.DecimalFormat

public class FolderFormatHolder private constructor() {
    public fun getDecimalFormat(): DecimalFormat {
        return Folder.DECIMAL_FORMAT
    }
}
