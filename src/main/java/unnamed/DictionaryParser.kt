/*
 * Loads a naming dictionary XML file into a DictionaryStore from the constructor, only if the file
 * exists, and logs any failure instead of throwing. Elements are dispatched by their own name, not
 * by their parent. The dictionary element sets the case flag and both separators, and each record
 * element adds one logical/physical name pair.
 */
package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler
import java.io.File
import java.io.FileInputStream
import org.apache.logging.log4j.LogManager

class DictionaryParser(private var store: DictionaryStore, file: File) : AbstractContentHandler() {

    private val tagStack = arrayOfNulls<NamingOption>(10)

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
        val current = NamingOption.valueOf(name)
        tagStack[path] = current
        handleTransition(if (path > 0) tagStack[path - 1] else null, current)
    }

    private fun handleTransition(parent: NamingOption?, child: NamingOption) {
        when (child) {
            NamingOption.dictionary -> {
                store.convertCases = getBoolean(NamingOption.convert_cases)
                store.logicalSeparator = DictionarySeparator.valueOf(getRequired(NamingOption.logical_separator))
                store.physicalSeparator = DictionarySeparator.valueOf(getRequired(NamingOption.physical_separator))
            }
            // Each record element adds a pair, so duplicate records reach addRecord once per
            // occurrence.
            NamingOption.record -> store.addRecord(getRequired(NamingOption.logical_name), getRequired(NamingOption.physical_name))
            else -> {}
        }
    }

    companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(DictionaryParser.Companion::class.java)))
    }

}
