/*
 * Joins the string forms of list elements with a comma and a space, so a null element renders as
 * "null". A private helper strips Index.nameCleanupRegex matches and uppercases the result.
 */
package unnamed

import com.alravia.dbschema.schema.Index
import kotlin.jvm.JvmStatic

class IndexNameFormatter {
    companion object {

        @JvmStatic
        fun joinWithComma(columns: List<*>): String {
            return columns.joinToString(", ") { it.toString() }
        }

        private fun normalizeName(name: String?): String? {
            return name?.let { Index.nameCleanupRegex.replace(it, "") }?.uppercase()
        }
    }
}
