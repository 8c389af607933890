/*
 * Reads a converters XML file into a ConversionDictionary as the handler streams its elements.
 * Parsing runs from the constructor, only when the file exists, and any failure is logged rather
 * than thrown. Each opened element is stored at its depth, so its enclosing element is known. A
 * data_type, default_value or unit_options element under the root creates a new converter in the
 * store. Replacement elements below it fill that most recent converter.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.project.store.AbstractContentHandler
import java.io.File
import java.io.FileInputStream
import org.apache.logging.log4j.LogManager

class ConvertersParser(private var store: ConversionDictionary, file: File) : AbstractContentHandler() {

    private var dataTypeConverter: ColumnDefaults? = null
    private var defaultValueConverter: ColumnSource? = null
    private var unitOptionsConverter: UnitOptionsConverter? = null

    /**
     * Element names by depth; depths 0 to 9 fit, and index path-1 gives the enclosing element.
     */
    private val tagStack = arrayOfNulls<ConfigKey>(10)

    init {
        if (file.exists()) {
            try {
                FileInputStream(file).use { parse(it) }
            } catch (e: Exception) {
                LOG.error(e)
            }
        }
    }

    override fun onElementReady(name: String, path: Int) {
        val element = ConfigKey.valueOf(name)
        tagStack[path] = element
        // The root at depth 0 has no enclosing element, so opening it does nothing.
        handleTransition(if (path > 0) tagStack[path - 1] else null, element)
    }

    // parent is the enclosing element, child the element just opened
    private fun handleTransition(parent: ConfigKey?, child: ConfigKey) {
        if (parent == null) {
            return
        }
        when (parent) {
            ConfigKey.converters -> if (child == ConfigKey.data_type) {
                dataTypeConverter = store.newDataTypeConverter().apply {
                    isGenerated = getBoolean(ConfigKey.generated)
                    // The from value is required here, and its stored form comes from the type
                    // list of the store's DBMS.
                    fromType = DbmsTypes.forDbms(store.dbms).storedType(get(ConfigKey.from)!!)
                    // Bounds absent from the file keep the converter's defaults, matching
                    // ConvertersWriter, which omits default bounds.
                    if (has(ConfigKey.min_length)) minLength = getInt(ConfigKey.min_length)
                    if (has(ConfigKey.max_length)) maxLength = getInt(ConfigKey.max_length)
                    if (has(ConfigKey.min_decimal)) minDecimal = getInt(ConfigKey.min_decimal)
                    if (has(ConfigKey.max_decimal)) maxDecimal = getInt(ConfigKey.max_decimal)
                    typeOptions = get(ConfigKey.type_options)
                }
            } else if (child == ConfigKey.default_value) {
                defaultValueConverter = store.newDefaultValueConverter().apply {
                    isGenerated = getBoolean(ConfigKey.generated)
                    dataType = DbmsTypes.forDbms(store.dbms).storedType(get(ConfigKey.data_type)!!)
                    from = get(ConfigKey.from)
                    isRegExp = getBoolean(ConfigKey.reg_exp)
                }

            } else if (child == ConfigKey.unit_options) {
                unitOptionsConverter = store.newUnitOptionsConverter().apply {
                    isGenerated = getBoolean(ConfigKey.generated)
                    from = get(ConfigKey.from)
                }
            }

            // A replacement attaches to the converter created by the latest data_type element, so
            // it must follow one. Its target type is looked up in the type list of the
            // replacement's own DBMS.
            ConfigKey.data_type -> if (child == ConfigKey.replacement) {
                dataTypeConverter!!.replacementFor(get(ConfigKey.dbms)!!).apply {
                    setDataType(DbmsTypes.forDbms(getRequired(ConfigKey.dbms)).getType(getRequired(ConfigKey.to)))
                    if (has(ConfigKey.length)) setLength(getInt(ConfigKey.length))
                    if (has(ConfigKey.decimal)) setDecimal(getInt(ConfigKey.decimal))
                    setTypeOptions(get(ConfigKey.type_options))
                }
            }

            ConfigKey.default_value -> if (child == ConfigKey.replacement) {
                defaultValueConverter!!.replacementFor(getRequired(ConfigKey.dbms)).setValue(get(ConfigKey.to))
            }

            ConfigKey.unit_options -> if (child == ConfigKey.replacement) {
                unitOptionsConverter!!.replacementFor(getRequired(ConfigKey.dbms)).setValue(get(ConfigKey.to))
            }

            else -> {}
        }
    }

    companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(ConvertersParser.Companion::class.java)))
    }
}
