/*
 * Exposes LicensedState's serializer and returns the trimmed text after the first line starting
 * with "ID=", otherwise "unknown".
 */
package unnamed

import com.alravia.dbschema.sys.licensing.states.LicensedState
import kotlinx.serialization.KSerializer

object LicensedStateCompanion {
    fun extractFirstId(s: String): String {
    return s.lines()
        .filter { it.startsWith("ID=") }
        .map { it.removePrefix("ID=").trim() }
        .firstOrNull() ?: "unknown"
}
    fun serializer(): KSerializer<LicensedState> = LicensedState.serializer()
}
