package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.schema.Project

/**
 * [value] trimmed and, when the project's database has automatic letter-case
 * folding on ([DbmsDef.getAutoLetterCases]), folded to that database's letter
 * case: lower or upper; the other letter cases leave it as it is.
 */
fun normalizeLetterCase(project: Project, value: String): String {
    val name = value.trim()
    // This fails with a cast error if the registered Dbms is not a DbmsDef.
    val def = Dbms.get(project.getDbId()) as DbmsDef
    if (!def.getAutoLetterCases().isEnabled()) return name
    // Folding is on here; for example, " Orders " becomes "orders" when the database uses lower
    // case.
    return when (def.getLetterCases()) {
        CaseStyle.lower -> name.lowercase()
        CaseStyle.upper -> name.uppercase()
        // lowerc and mixed keep the trimmed input exactly as written.
        CaseStyle.lowerc, CaseStyle.mixed -> name
    }
}
