/*
 * Writes a ConversionDictionary to an XML file in the layout ConvertersParser reads back. A
 * converters root carries the DBMS, followed by one element per data-type, default-value and
 * unit-options converter, each with its replacement children. The file is overwritten, and the
 * writer is closed once every element has ended.
 */
package unnamed

import java.io.File
import java.io.FileWriter
import unnamed.ConfigKey.*

object ConvertersWriter {

    fun write(store: ConversionDictionary, file: File) {
        val w = XmlWriter(FileWriter(file)).apply {

            writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
            startElement(converters)
            attribute(dbms, store.dbms)

            for (c in store.dataTypeConverters) {

                startElement(data_type)
                attribute(from, c.fromType).booleanAttribute(generated, c.isGenerated)
                // Bounds equal to DEFAULT_MIN or DEFAULT_MAX are omitted, and the parser then
                // leaves the converter's defaults in place.
                if (c.minLength != ColumnDefaults.DEFAULT_MIN) attribute(min_length, c.minLength)
                if (c.maxLength != ColumnDefaults.DEFAULT_MAX) attribute(max_length, c.maxLength)
                if (c.minDecimal != ColumnDefaults.DEFAULT_MIN) attribute(min_decimal, c.minDecimal)
                if (c.maxDecimal != ColumnDefaults.DEFAULT_MAX) attribute(max_decimal, c.maxDecimal)
                attribute(type_options, c.typeOptions)

                for (rep in c.replacements) {

                    // Replacements failing isValid are dropped, so they are gone after the next
                    // load; every replacement of the other two converter kinds is written.
                    if (rep.isValid()) {
                        startElement(replacement)
                        attribute(dbms, rep.dbms).attribute(to, rep.dataType)
                        // An UNSET length or decimal writes no attribute, so the parser skips
                        // setLength or setDecimal.
                        if (rep.length != ColumnDefaults.UNSET) attribute(length, rep.length)
                        if (rep.decimal != ColumnDefaults.UNSET) attribute(decimal, rep.decimal)
                        attribute(type_options, rep.typeOptions)
                        endElement(replacement)
                    }
                }

                endElement(data_type)
            }

            for (c in store.defaultValueConverters) {
                startElement(default_value)
                // Attribute calls return the writer, which lets them chain on one line.
                attribute(data_type, c.dataType).booleanAttribute(reg_exp, c.isRegExp).attribute(from, c.from).booleanAttribute(generated, c.isGenerated)
                for (rep in c.replacements) {
                    startElement(replacement)
                    attribute(dbms, rep.dbms).attribute(to, rep.value)
                    endElement(replacement)
                }
                endElement(default_value)
            }

            for (c in store.unitOptionsConverters) {
                startElement(unit_options)
                attribute(from, c.from).booleanAttribute(generated, c.isGenerated)
                for (rep in c.replacements) {
                    startElement(replacement)
                    attribute(dbms, rep.dbms).attribute(to, rep.value)
                    endElement(replacement)
                }
                endElement(unit_options)
            }

            endElement(converters)
        }
        w.close()
    }
}
