package com.alravia.dbschema.dbms.scripts.model

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Project
import java.io.File
import java.io.OutputStream
import java.io.StringWriter
import java.io.Writer
import javafx.concurrent.Task
import org.apache.logging.log4j.LogManager
import unnamed.ServiceLogger
import unnamed.SyncScriptRunner
import unnamed.Workspace
import unnamed.classNameOf

/**
 * Writes the CREATE script of the units of [project] that [selection] holds, into [getSw] and,
 * when given, into [saveFile]. With [isSync] the project's sync init script runs first, as it does
 * before a synchronization. [sqlLog] logs the script written, [errLog] a failure.
 */
open class FxGenerateScriptTask(
    protected val workspace: Workspace,
    protected val project: Project,
    protected val selection: TreeSelection,
    protected val isSync: Boolean,
    protected val errLog: Boolean,
    protected val txtLog: Boolean,
    protected val sqlLog: Boolean,
    protected val saveFile: File?,
) : Task<Unit>() {
    private val sw = StringWriter()

    /** The script written so far. */
    fun getSw(): StringWriter = sw

    override fun call() {
        try {
            // What the init script prints goes to the log, where txtLog asks for it.
            generateScript(project, selection, isSync, sw, if (txtLog) LogStream else null)
        } catch (e: Exception) {
            if (errLog) logger.error(e) { "Cannot write the script of the selected units of ${project.name}" }
            throw e
        }
        if (sqlLog) logger.info { "Script of the selected units of ${project.name}:\n$sw" }
        saveFile?.writeText(sw.toString())
    }

    /** Collects what the init script prints and logs it line by line. */
    private object LogStream : OutputStream() {
        private val line = StringBuilder()
        override fun write(b: Int) {
            if (b == '\n'.code) flush() else line.append(b.toChar())
        }

        override fun flush() {
            if (line.isNotEmpty()) logger.info { line.toString() }
            line.setLength(0)
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(FxGenerateScriptTask::class.java)))

        /**
         * Each schema holding a selected unit is compared against nothing, so the synchronization
         * engine's commit script creates it whole, foreign keys included; differences of units
         * the selection does not hold are left out. With [isSync] the project's sync init script
         * runs first, printing to [stream] (to nowhere without one).
         */
        @JvmStatic
        @JvmOverloads
        fun generateScript(project: Project, selection: TreeSelection, isSync: Boolean, writer: Writer, stream: OutputStream? = null) {
            if (isSync) SyncScriptRunner.runInitScript(project, stream ?: OutputStream.nullOutputStream())
            val outsideSelection = SyncFilter { diff -> !selection.isSelected(diff.pair.getUnit(SyncSide.right)) }
            for (schema in project.schemas) {
                if (!selection.hasSelectedChildren(schema)) continue
                val pair = SyncPair(null, schema)
                pair.alwaysIncludeFks = true
                pair.synchronize()
                writer.write(pair.generateCommitScript(project.dbId, outsideSelection, SyncSide.right).toString())
            }
            writer.flush()
        }
    }
}
