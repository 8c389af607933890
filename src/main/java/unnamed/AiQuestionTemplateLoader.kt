package unnamed

import com.alravia.dbschema.project.store.AbstractContentHandler
import java.io.File
import java.io.FileInputStream
import org.apache.logging.log4j.LogManager

/**
 * Reads the question templates stored in a file.
 *
 * @param f The file to read; a missing file yields no templates.
 *
 * @constructor Reads the file immediately.
 */
class AiQuestionTemplateLoader(f: File) : AbstractContentHandler() {

    /**
     * The templates read, in document order; empty when the file is missing or holds none.
     */
    val templates = mutableListOf<AiQuestionTemplate>()

    /** The last token read at each nesting depth. */
    private val lastFields = arrayOfNulls<SearchToken>(10)

    init {
        if (f.exists()) {
            try {
                FileInputStream(f).use { i ->
                    parse(i)
                }
            } catch (ex: Exception) {
                // Read errors are logged and not rethrown; templates parsed before the failure
                // stay in the list.
                logger.error(ex)
            }
        }
    }

    override fun onElementReady(value: String, i: Int) {
        // An unknown token name makes valueOf throw, which ends the whole parse into the catch in
        // init.
        val token = SearchToken.valueOf(value)
        // Depth must stay below 10, the size of this array, or an index error ends the parse.
        lastFields[i] = token
        addTemplateIfReady(if (i > 0) lastFields[i - 1] else null, token)
    }

    /**
     * Adds a template built from the values read so far when [lastToken] is [SearchToken.match];
     * [previousToken] is the token of the enclosing depth.
     */
    private fun addTemplateIfReady(previousToken: SearchToken?, lastToken: SearchToken) {
        // The match token closes a template, so name and question must have been read before it;
        // getRequired is expected to fail if they are missing. A missing match value becomes an
        // empty pattern, which matches nothing.
        if (lastToken == SearchToken.match
        ) {
            templates.add(
                AiQuestionTemplate(
                    title = getRequired(SearchToken._name),
                    question = getRequired(SearchToken.question),
                    matchPattern = get(SearchToken.match)?:""
                )
            )
        }

    }

    companion object {
        private val logger by lazy { ServiceLogger(LogManager.getLogger(classNameOf(AiQuestionTemplateLoader::class.java))) }
    }
}
