/*
 * Keeps question templates in an XML file in the app data directory and fills it from a bundled
 * resource when it is absent. Both loading and saving call ensureFileExists first, and saving
 * rewrites the whole file from the given list. Errors while seeding or writing are logged, not
 * thrown.
 */
package unnamed

import java.io.File
import java.io.FileWriter
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import org.apache.logging.log4j.LogManager

object QuestionTemplateStore {
    private val LOGGER by lazy { ServiceLogger(LogManager.getLogger(classNameOf(QuestionTemplateStore::class.java))) }
    /**
     * Resolved once, when the object is first used.
     */
    private val file: File = AppPaths.dataDirectory().resolve("question-templates.xml").toFile()

    fun loadTemplates(): List<AiQuestionTemplate> {
        ensureFileExists()
        return AiQuestionTemplateLoader(file).templates
    }

    fun saveTemplates(items: List<AiQuestionTemplate>) {
        ensureFileExists()
        try {
            // FileWriter truncates the file, and the root element is always written, so an empty
            // list leaves an empty templates element.
            FileWriter(file, Charsets.UTF_8).use { writer ->
                val xml = XmlWriter(writer)
                xml.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n")
                xml.startElement(SearchToken.templates)
                items.forEach { t ->
                    if (t.title.isNotBlank() && t.question.isNotBlank()) {
                        xml.startElement(SearchToken.template)
                            .attribute(SearchToken._name, t.title)
                            .attribute(SearchToken.question, t.question)
                            .attribute(SearchToken.match, t.matchPattern)
                            .endElement(SearchToken.template)
                    }
                }
                xml.endElement(SearchToken.templates)
            }
        } catch (e: Exception) {
            LOGGER.error(e)
        }
    }

    private fun ensureFileExists() {
        if (!file.exists()) {
            try {
                // If the resource is absent, no copy is made; REPLACE_EXISTING covers a file that
                // appears between the check and the copy.
                QuestionTemplateStore::class.java.getResourceAsStream("/ai/question-templates.xml")?.use {
                    Files.copy(
                        it,
                        file.toPath(),
                        StandardCopyOption.REPLACE_EXISTING
                    )
                }
            } catch (e: Exception) {
                LOGGER.error(e)
            }
        }
    }
}
