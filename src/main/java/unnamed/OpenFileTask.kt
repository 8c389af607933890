package unnamed

import java.io.File
import java.io.FileNotFoundException
import javafx.concurrent.Task

/**
 * Opens [file] through [badge] (as a model, or as a project of another kind) once it is found to be a readable
 * file; a missing file fails the task.
 */
class OpenFileTask(private val file: File, private val badge: LicenseBadge) : Task<File>() {

    override fun call(): File {
        if (!file.isFile || !file.canRead()) throw FileNotFoundException("Cannot read the file $file")
        return file
    }

    override fun succeeded() {
        badge.openFile(value)
    }
}
