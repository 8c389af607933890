/*
 * Reads one types XML stream while the binder is built and turns each finished type element into a
 * DataType added to the DbmsTypes it was given. The init block opens the stream with
 * openTypesFile, and the parser calls onElementReady for each element. Only type elements are
 * handled. An unknown value_type or default_for name stops the whole parse with an
 * IllegalArgumentException giving the line.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.DbmsDef
import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.project.store.AbstractContentHandler
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.TypeOptions
import com.alravia.dbschema.schema.Precision
import com.alravia.dbschema.schema.ValueType
import java.io.InputStream
import java.nio.file.Files

/**
 * Fills a [DbmsTypes] from its types file, types1.1.xml, in the form TypesXmlExporter writes:
 * `<database><types><type name=".." value_type=".." precision=".." .../></types></database>`.
 *
 * The user's file in `<application folder>/<dbId>/` wins; else the file shipped in `dbms/<dbId>/`;
 * else that of the kind the definition inherits from, up to the Generic kind.
 */
class DbmsTypesBinder(private val types: DbmsTypes) : AbstractContentHandler() {

    /**
     * Parsing runs in the constructor, so the types are filled once the binder exists; if no file
     * is found at all, nothing is added and no error is raised.
     */
    init {
        val stream = openTypesFile(types.getDbId())
        if (stream != null) stream.use { parse(it) }
    }

    override fun onElementReady(elementName: String, depth: Int) {
        if (elementName != ConfigKey2.type.name) return
        val name = getRequired(ConfigKey2._name)
        // The attribute is trimmed and compared ignoring case, so a padded or lower-case name
        // still matches its entry; a missing or unmatched one throws.
        val valueType = get(ConfigKey2.value_type)?.let { v -> ValueType.entries.firstOrNull { it.name.equals(v.trim(), ignoreCase = true) } }
            ?: throw IllegalArgumentException("type [$name] of ${types.getDbId()} has no known value_type (line $elementLineNumber)")
        // Unlike value_type, an absent or unknown precision falls back to NONE instead of failing.
        val precision = get(ConfigKey2.precision)?.let { v -> Precision.entries.firstOrNull { it.name.equals(v.trim(), ignoreCase = true) } } ?: Precision.NONE
        val type = DataType(name, valueType, precision)
        get(ConfigKey2.java)?.trim()?.toIntOrNull()?.let { type.setJavaType(it) }
        get(ConfigKey2.pattern)?.takeIf { it.isNotBlank() }?.let { type.setPattern(it) }
        type.setPreferred(getBoolean(ConfigKey2.preferred, false))
        get(ConfigKey2.defo_length)?.trim()?.toIntOrNull()?.let { type.setDefaultLength(it) }
        get(ConfigKey2.defo_decimal)?.trim()?.toIntOrNull()?.let { type.setDefaultDecimal(it) }
        val defaultFor = list(ConfigKey2.default_for).map { v ->
            ValueType.entries.firstOrNull { it.name.equals(v, ignoreCase = true) }
                ?: throw IllegalArgumentException("type [$name] is default_for an unknown value type [$v] (line $elementLineNumber)")
        }
        type.setAliases(list(ConfigKey2.aliases))
        type.setDefaultFor(defaultFor)
        get(ConfigKey2.regexp_matchers)?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?.let { type.setRegExMatchers(it.map { p -> java.util.regex.Pattern.compile(p, java.util.regex.Pattern.CASE_INSENSITIVE) }) }
        get(ConfigKey2.update_cast)?.takeIf { it.isNotBlank() }?.let { type.setUpdateCast(it) }
        type.setOptions(TypeOptions.parse(get(ConfigKey2.options)))
        // Aliases and default_for go to types.add as well as onto the type itself.
        types.add(type, list(ConfigKey2.aliases), defaultFor)
    }

    /**
     * For example "a, ,b" gives [a, b]; an absent attribute gives an empty list.
     */
    private fun list(key: ConfigKey2): List<String> =
        get(key)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    companion object {
        const val FILE_NAME = "types1.1.xml"

        private fun openTypesFile(dbId: String): InputStream? {
            // The user's folder uses the id passed through stripSpacesAndQuotes, while the
            // resource path below uses the id as it is.
            val userFile = AppPaths.root().resolve(dbId.stripSpacesAndQuotes()).resolve(FILE_NAME)
            if (Files.isRegularFile(userFile)) return Files.newInputStream(userFile)
            var kind: String? = dbId
            val seen = HashSet<String>()
            // seen ends the walk if parent ids loop back, and GENERIC ends it because its next
            // kind is null.
            while (kind != null && seen.add(kind)) {
                DbmsDef.readResource("dbms/$kind/$FILE_NAME")?.let { return it }
                // The kind's own class may name the kind it builds on, so the kind itself is asked.
                kind = if (kind == DbmsDef.GENERIC) null else Dbms.get(kind).parentDbId ?: DbmsDef.GENERIC
            }
            return null
        }
    }
}
