/*
 * Writes the data types of a database into a types1.1.xml file, in a folder named after its dbId
 * below the application root. export makes sure the folder exists, then hands the file to writeTo.
 * writeTo writes an XML declaration, then a database and a types element, with one type element
 * per data type. Attributes that are optional are written only when they are set. Lists are joined
 * with commas, and regexp patterns with semicolons.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import java.io.File
import java.io.FileWriter

object TypesXmlExporter {

    fun export(types: DbmsTypes) {
        // Create db folder
        var path = AppPaths.root().resolve(types.dbId.stripSpacesAndQuotes())
        var file = path.toFile()
        // The folder is made before writing, and mkdirs also creates any missing parent folders.
        if (!file.exists()) {
            file.mkdirs()
        }

        // Write to the file
        val fileName = AppPaths.root().resolve(types.dbId.stripSpacesAndQuotes() + "/types1.1.xml")
        // The file uses the same dbId segment as the folder, so it is written inside it.
        file = fileName.toFile()
        writeTo(types, file)
    }


    fun writeTo(types: DbmsTypes, file: File) {
        // The nested use blocks close xmlWriter before writer.
        FileWriter(file).use { writer ->
            XmlWriter(writer).use { xmlWriter ->
                xmlWriter.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
                xmlWriter.startElement(ConfigKey2.database)
                xmlWriter.startElement(ConfigKey2.types)
                for (type in types.dataTypes) {
                    xmlWriter
                        .startElement(ConfigKey2.type)
                        .attribute(ConfigKey2._name, type)
                        .attribute(ConfigKey2.generic, type.getGeneric())
                        .attribute(ConfigKey2.aliases, type.getAliases().joinToString(","))
                        .attribute(ConfigKey2.value_type, type.getValueType())
                        .attribute(ConfigKey2.precision, type.getPrecision())
                        .attribute(ConfigKey2.pattern, type.getPattern())
                        .attribute(ConfigKey2.options, type.getOptions().toText())
                        .attribute(ConfigKey2.update_cast, type.getUpdateCast())
                        .attribute(ConfigKey2.virtual, type.isVirtual())
                    // Written only when true, so a missing preferred attribute means false.
                    if (type.isPreferred()) {
                        xmlWriter.attribute(ConfigKey2.preferred, true)
                    }
                    if (type.getDefaultFor().isNotEmpty()) {
                        xmlWriter.attribute(ConfigKey2.default_for, type.getDefaultFor().joinToString(","))
                    }
                    // A semicolon keeps the commas inside a pattern such as \d{1,3} apart from the
                    // separator.
                    if (type.getRegExMatchers().isNotEmpty()) {
                        xmlWriter.attribute(
                            ConfigKey2.regexp_matchers,
                            type.getRegExMatchers().joinToString(";") { it.pattern() })
                    }
                    // Written only when the type has a default length.
                    // ColumnTypeResolver.needsLength reads hasDefoLegth.
                    if (type.hasDefoLegth()) {
                        xmlWriter.attribute(ConfigKey2.defo_length, type.getDefaultLength())
                    }
                    if (type.hasDefoDecimal()) {
                        xmlWriter.attribute(ConfigKey2.defo_decimal, type.getDefaultDecimal())
                    }
                    xmlWriter
                        .endElement()
                }
                // Elements are closed in reverse order of opening, types before database.
                xmlWriter.closeElement(ConfigKey2.types)
                xmlWriter.closeElement(ConfigKey2.database)
            }
        }
    }
}
