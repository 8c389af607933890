/*
 * Holds the callbacks and services that tools use as read-only constructor properties. A companion
 * holds the shared ToolHookFactory and a lazily created logger.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.SchemaMapping
import com.alravia.dbschema.schema.Table
import org.apache.logging.log4j.LogManager
import java.io.File

class ToolHooks(
    val store: ProjectResolver,
    val toolRunner: FeatureLicense,
    val loadProject: (File) -> Project,
    val writeFile: (File, String, String) -> Unit,
    val findings: (Project) -> List<String>,
    val preferences: AiSettings,
    val openPreset: (String, String) -> PresetToolMode,
    val mapSchema: (Workspace, SchemaMapping) -> Unit,
    val syncPair: (Workspace, SyncPair, String) -> Unit,
    val openPanel: (Workspace) -> Unit,
    val openValidator: (Workspace) -> Unit,
    val openTable: (Workspace, Table) -> Unit,
    val openDesigner: (Workspace) -> Unit
) {
    companion object {
        val COMPANION: ToolHookFactory = ToolHookFactory()

        /**
         * Uses lazy's default synchronized mode, so the logger is built once, on first access,
         * even when several threads reach it.
         */
        val lazyLogger = lazy { createLogger() }
        private fun createLogger(): ServiceLogger {
            // The logger is named after ToolHookFactory, which logs through it. The !! throws if
            // getLogger returns null.
            val logger = LogManager.getLogger(classNameOf(ToolHookFactory::class.java))!!
            return ServiceLogger(logger)
        }
    }
}
