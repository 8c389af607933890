/*
 * Runs the Groovy custom code configured for the schema project's DBMS once, when the runner is
 * constructed, and does nothing if that code is null or blank. The script is parsed with the
 * shared shell and then run. If running it fails, the reverse-engineering session is rolled back
 * before the error is logged; if parsing fails, the error is only logged.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Schema

import groovy.lang.Binding

import org.apache.logging.log4j.LogManager

/**
 * Runs the Groovy custom code configured for the project's DBMS, with the session bound
 * as `sql` and the target schema bound as `schema`.
 */
@Suppress("LoggingSimilarMessage")
class GroovyCustomCodeRunner(reverseEngineer: ReverseEngineer, schema: Schema) {
    init {
        Dbms.of(schema.project.dbId)
        Dbms.of(schema.project.dbId).groovyCustomCode.value().let { it ->
            if (!it.isNullOrBlank()) {
                try {
                    val binding = Binding().apply {
                        setVariable("sql", reverseEngineer.session.groovySql())
                        setVariable("schema", schema)
                    }
                    // Parsing binds `sql` and `schema`, so the script sees the same session and
                    // schema.
                    val groovyScript = ScriptEvaluator.shell.parse(binding, it)
                    try {
                        groovyScript.run()
                    } catch (e: Throwable) {
                        // A rollback failure is logged on its own, so the script's error below is
                        // still logged.
                        try {
                            reverseEngineer.session.rollback()
                        } catch (f: Exception) {
                            logger.error(f)
                        }
                        logger.error(e) {
                            "Error executing Groovy code from Settings / DBMS Specific / Reverse Engineering / Other / Groovy Custom Code."
                        }
                    }
                } catch (e: Throwable) {
                    logger.error(e) {
                        "Error parsing Groovy code from Settings / DBMS Specific / Reverse Engineering / Other / Groovy Custom Code."
                    }
                }
            }
        }
    }

    companion object {
        /**
         * One logger shared by every runner instance.
         */
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
