package unnamed

import java.awt.Desktop
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import org.apache.logging.log4j.LogManager

/**
 *  Reveals a file in the native file manager, or sends it to the trash, through `java.awt.Desktop`.
 *
 *  Where the desktop cannot browse to a file, revealing launches the native file manager directly; where it
 *  cannot trash, the trash action is refused.
 */
internal object FileExplorer {
    
    /**
     *  Opens the folder containing `path` in the file manager, with the file itself selected where the platform
     *  can show that.
     */
    fun revealInExplorer (path: Path) {
        val file = path.toFile()
        val desktop = getDesktop()
        // Checking support first matters: calling an unsupported desktop action throws instead of
        // falling back.
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE_FILE_DIR)) {
            desktop.browseFileDirectory(file)
        } else {
            // The process is started and left alone; its output is discarded so a full pipe never
            // blocks it.
            val command = buildCommand(file, detectFileManager())
            ProcessBuilder(command)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
        }
    }
    
    /**
     *  Sends `path` to the trash. `true` when the deletion is done — and also when there was nothing left to
     *  delete. `false` when the platform offers no trashing or the trashing failed.
     */
    fun moveToTrash (path: Path): Boolean {
        val desktop = getDesktop()?.takeIf { it.isSupported(Desktop.Action.MOVE_TO_TRASH) }
        if (desktop == null && OsPlatform.current != OsPlatform.LINUX) return false
        // A path already gone counts as done, so a second trash request for the same file reports
        // success.
        if (!Files.exists(path)) {
            logger.debug { "File explorer: [$path] was already gone when it was to be moved to the trash" }
            return true
        }
        return desktop?.moveToTrash(path.toFile()) ?: moveToHomeTrash(path)
    }

    /** The freedesktop.org home trash (~/.local/share/Trash) where the desktop offers none: the file goes to files/, where it came from to info/. */
    private fun moveToHomeTrash (path: Path): Boolean {
        val trash = Path.of(System.getenv("XDG_DATA_HOME") ?: (System.getProperty("user.home") + "/.local/share"), "Trash")
        Files.createDirectories(trash.resolve("files"))
        Files.createDirectories(trash.resolve("info"))
        val name = generateSequence(0) { it + 1 }.map { if (it == 0) path.fileName.toString() else "${path.fileName}.$it" }
            .first { !Files.exists(trash.resolve("files").resolve(it)) && !Files.exists(trash.resolve("info").resolve("$it.trashinfo")) }
        val origin = java.net.URI(null, null, path.toAbsolutePath().toString(), null).rawPath
        Files.writeString(trash.resolve("info").resolve("$name.trashinfo"), "[Trash Info]\nPath=$origin\nDeletionDate=${java.time.LocalDateTime.now().withNano(0)}\n")
        Files.move(path, trash.resolve("files").resolve(name))
        return true
    }
    
    /**
     *  The command line that opens the given file manager at `file`.
     */
    fun buildCommand (file: File, kind: FileManagerKind): List<String> = when (kind) {
        // Explorer expects "/select," as its own argument ahead of the path so that the file ends
        // up selected.
        FileManagerKind.WINDOWS_EXPLORER -> listOf("explorer.exe", "/select,", file.absolutePath)
        FileManagerKind.FINDER -> listOf("open", "-R", file.absolutePath)
        // xdg-open cannot select a file, so it opens the parent folder; a path without a parent
        // opens itself.
        FileManagerKind.WHATEVER_THE_DESKTOP_OFFERS -> listOf("xdg-open", file.absoluteFile.parent ?: file.absolutePath)
    }
    
    private fun detectFileManager (): FileManagerKind = when {
        OsPlatform.isWindows -> FileManagerKind.WINDOWS_EXPLORER
        OsPlatform.isMac -> FileManagerKind.FINDER
        else -> FileManagerKind.WHATEVER_THE_DESKTOP_OFFERS
    }
    
    /**
     * Headless or restricted environments can throw from the desktop calls, which is treated like
     * no desktop at all.
     */
    private fun getDesktop (): Desktop? = try {
        if (Desktop.isDesktopSupported()) Desktop.getDesktop() else null
    } catch (x: Exception) {
        logger.debug(x) { "File explorer: this computer offers no desktop integration" }
        null
    }
    
    private val logger = ServiceLogger(LogManager.getLogger(classNameOf<FileExplorer>()))
    
}
