package unnamed

import java.io.File
import java.nio.file.Path
import javafx.concurrent.Task
import javafx.event.EventHandler
import javafx.scene.control.MenuItem

/**
 * Sample models bundled per database.
 *
 * The model files are named after the database they model (e.g. "SqliteSample.dbs" for Sqlite).
 */
object SampleDatabases {

    /** Database name -> sample model file name. */
    private val sampleFiles = linkedMapOf("Sqlite" to "SqliteSample.dbs", "MongoDb" to "MongoDBSample.dbs")

    /** Names of the databases shipped with a sample model. */
    val sampleNames = sampleFiles.keys.toList()

    /** The sample model file for a database, located at [path] (default [AppPaths.root]). */
    fun resolveSampleFile(name: String, path: Path = AppPaths.root()) =
        sampleFiles[name]?.let { path.resolve(it).toFile() } ?: throw IllegalArgumentException("the database '$name' has no sample model")

    /** Whether all sample models exist at [path] (default [AppPaths.root]). */
    fun hasAllSamples(path: Path = AppPaths.root()) = sampleNames.all { resolveSampleFile(it, path).isFile }

    /**
     * If all sample models exist at [path], invokes [onAvailable] and returns null.
     * Otherwise returns null if [isReady] is true, else the [Task] built by [createTask] from [onAvailable].
     */
    fun ensureSamples(onAvailable: () -> Unit, isReady: () -> Boolean, createTask: (() -> Unit) -> Task<*>, path: Path = AppPaths.root()): Task<*>? {
        // When every sample is present, the callback runs at once and no task is needed.
        if (hasAllSamples(path)) {
            onAvailable()
            return null
        }
        // Missing samples but ready: nothing to run and the callback is not invoked.
        if (isReady())
            return null
        // The task is expected to obtain the samples and then call onAvailable.
        return createTask(onAvailable)
    }

    /** The sample model files that exist, located at [path] (default [AppPaths.root]). */
    fun findExistingSamples(path: Path = AppPaths.root()) = sampleNames.map { resolveSampleFile(it, path) }.filter { it.isFile }

    /** Menu entries to open/switch the sample models, each invoking [onSelect] with the selected file. */
    fun createMenuItems(files: List<File>, onSelect: (File) -> Unit) = files.map { sampleFile ->
        MenuItem(sampleFile.nameWithoutExtension).apply {
            // Ids are derived from the file's base name, so two files with the same base name get
            // the same id.
            id = FxSupport.slugId("sample", sampleFile.nameWithoutExtension)
            // Mnemonic parsing is off so an underscore in a file name shows literally.
            isMnemonicParsing = false
            onAction = EventHandler { onSelect(sampleFile) }
        }
    }

}
