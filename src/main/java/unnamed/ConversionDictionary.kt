package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.UserDataType
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The Conversion Dictionary of one database kind, [dbms]: how its data types, default values and
 * unit options become those of another kind when a project is converted. It is kept in
 * `converters/<dbms>.xml` under [AppPaths.root] (read by [ConvertersParser], written by
 * [ConvertersWriter]); a type it does not name gets a generated converter to the target kind's
 * type of the same name, else of the same value type.
 */
class ConversionDictionary(val dbms: String) {
    val dataTypeConverters: MutableList<ColumnDefaults> = ArrayList()
    val defaultValueConverters: MutableList<ColumnSource> = ArrayList()
    val unitOptionsConverters: MutableList<UnitOptionsConverter> = ArrayList()

    fun newDataTypeConverter(): ColumnDefaults = ColumnDefaults().also { dataTypeConverters.add(it) }

    fun newDefaultValueConverter(): ColumnSource = ColumnSource().also { defaultValueConverters.add(it) }

    fun newUnitOptionsConverter(): UnitOptionsConverter = UnitOptionsConverter().also { unitOptionsConverters.add(it) }

    /** The converter of [column]'s type and sizes; null when the dictionary has none. */
    fun mappingOf(column: Column): ColumnDefaults? = dataTypeConverters.firstOrNull { it.matches(column) }

    /**
     * Whether every column of [project] converts to [target]: converters are generated for the types
     * the dictionary does not name, and each column's converter needs a filled replacement there.
     */
    fun hasMapping(project: Project, target: String): Boolean {
        val columns = columnsOf(project).filter { it.dataType !is UserDataType }
        columns.forEach { generateFor(it, target) }
        return columns.all { column -> mappingOf(column)?.replacements?.any { it.dbms == target && it.isValid() } == true }
    }

    /** A converter of the column's type, generated when none names it, with a replacement in [target] where that kind has a similar type. */
    private fun generateFor(column: Column, target: String) {
        val type = column.dataType ?: return
        val converter = mappingOf(column) ?: newDataTypeConverter().also {
            it.isGenerated = true
            it.fromType = type
        }
        if (converter.isGenerated && converter.replacements.none { it.dbms == target }) {
            converter.replacementFor(target).setDataType(DbmsTypes.forDbms(target).getSimilarType(type))
        }
    }

    /** Converts [project] to [target] in place: types, defaults and table options, then the sub-tables by [inheritance]. */
    fun convert(project: Project, target: String, inheritance: TableInheritance?): Project {
        val types = DbmsTypes.forDbms(target)
        for (column in columnsOf(project)) {
            val type = column.dataType ?: continue
            if (type is UserDataType) continue
            generateFor(column, target)
            val replacement = mappingOf(column)?.replacements?.firstOrNull { it.dbms == target && it.isValid() }
            column.defaultValue?.let { value ->
                defaultValueConverters.firstNotNullOfOrNull { it.convert(value, type, target) }?.let { column.defaultValue = it }
            }
            column.setDataType(replacement?.dataType ?: types.getSimilarType(type))
            if (replacement != null && replacement.length != ColumnDefaults.UNSET) column.setLength(replacement.length)
            if (replacement != null && replacement.decimal != ColumnDefaults.UNSET) column.setDecimal(replacement.decimal)
            replacement?.typeOptions?.let { column.setTypeOptions(it) }
            // A serial type the target kind lacks counts up as the target's identity does (MySQL: int AUTO_INCREMENT).
            if (type.name.endsWith("serial", ignoreCase = true) && types.findType(type.name) == null && column.identity == null) column.identity = com.alravia.dbschema.dbms.Dbms.forDbId(target).columnIdentityOptions.defaultOption()
            // An identity clause the target kind does not write becomes its own (AUTO_INCREMENT for MySQL), or none.
            column.identity?.let { identity -> com.alravia.dbschema.dbms.Dbms.forDbId(target).columnIdentityOptions.let { if (identity !in it.options()) column.identity = it.defaultOption() } }
        }
        for (table in project.schemas.flatMap { it.tables }) {
            table.options?.let { options ->
                unitOptionsConverters.firstNotNullOfOrNull { it.convert(options, target) }?.let { table.options = it }
            }
        }
        if (inheritance != null) SuperTableFlattener.flatten(project, inheritance)
        // SQLite counts up a single INTEGER primary key only when it is marked AUTOINCREMENT.
        if (target.equals("Sqlite", ignoreCase = true)) getAutoIncrementColumns(project.schemas.flatMap { it.tables })
        project.dbId = target
        AppContext.runConversionScript(project)
        project.refresh()
        // The converters generated for this run are kept in the dictionary's file, where the user finds and edits them.
        fileOf(dbms).also { it.parentFile.mkdirs(); ConvertersWriter.write(this, it) }
        return project
    }

    private fun columnsOf(project: Project): List<Column> = project.schemas.flatMap { it.tables }.flatMap { it.columns }

    companion object {
        private val dictionaries = ConcurrentHashMap<String, ConversionDictionary>()

        /** The dictionary of the database kind [dbId], read from its file on first use. */
        @JvmStatic
        fun forDatabase(dbId: String): ConversionDictionary =
            dictionaries.computeIfAbsent(dbId) { id -> ConversionDictionary(id).also { ConvertersParser(it, fileOf(id)) } }

        private fun fileOf(dbId: String): File = AppPaths.root().resolve("converters").resolve("$dbId.xml").toFile()
    }
}
