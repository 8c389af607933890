/*
 * Imports DDL script files into the project through one DDLParser that is shared by every
 * importFile call. Each file is read, decoded, split into statements by a dialect-aware splitter,
 * and fed to the parser one statement at a time. The result is a per-file report of statement and
 * unparsed counts. Foreign keys are generated only when applyForeignKeys is called, so call it
 * after all files have been imported.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.sql.parser.DDLParser
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.Path
import org.apache.logging.log4j.LogManager

/**
 * Imports DDL files into the project model; foreign keys are generated in a separate pass.
 */
class DdlFileImporter(
    private val project: Project,
    private val charset: Charset?
) {
    /**
     * This one parser lives as long as the importer, so the foreign keys it collects build up
     * across files.
     */
    private val parser = DDLParser(project, ApplyResult.APPLIED)
    private val statementSplitter = SqlStatementSplitter(project.getDbId())

    fun importFile(path: Path): FileParseReport {
        val script = try {
            val bytes = Files.readAllBytes(path)
            // A charset given to the constructor applies to every file. Without one, each file's
            // charset is detected separately.
            val detectedCharset = charset ?: CharsetDetector.detect(path)
            String(bytes, detectedCharset)
        } catch (e: Exception) {
            logger.error(e)
            // Read or decode failures do not throw. They produce a report with zero counts and the
            // error text.
            return FileParseReport(path, 0, 0, e.localizedMessage ?: StackTraces.describe(e))
        }
        var statementCount = 0
        for (statement in statementSplitter.split(script)) {
            statementCount++
            parseStatement(parser, statement)
        }
        val unparsed = parser.getUnparsedStatementCount()
        parser.logUnparsedStatements()
        return FileParseReport(path, statementCount, unparsed, null)
    }

    /** Generates the foreign keys collected by the parser. */
    fun applyForeignKeys() = parser.generateForeignKeys()

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
