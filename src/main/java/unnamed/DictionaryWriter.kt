/*
 * Writes a DictionaryStore back as XML in the form DictionaryParser reads: a dictionary root
 * carrying both separators and the case flag, then one record per name pair.
 */
package unnamed

import java.io.File
import java.io.FileWriter
import unnamed.NamingOption.*

object DictionaryWriter {
    fun write(store: DictionaryStore, file: File) {
        val xw = XmlWriter(FileWriter(file)).apply {
            writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
            startElement(dictionary)
            val logicalSeparator = store.logicalSeparator
            attribute(logical_separator, logicalSeparator)
            val physicalSeparator = store.physicalSeparator
            attribute(physical_separator, physicalSeparator)
            val convertCases = store.convertCases
            booleanAttribute(convert_cases, convertCases)
            for (entry in store.records) {
                // Pairs with a blank logical or physical name are skipped, so they do not survive
                // a save and reload.
                if (entry.logicalName.isNotBlank() && entry.physicalName.isNotBlank()) {
                    startElement(record).attribute(logical_name, entry.logicalName).attribute(physical_name, entry.physicalName).endElement(record)
                }
            }
            endElement(dictionary)
        }
        xw.close()
    }
}
