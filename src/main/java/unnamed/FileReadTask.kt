package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import java.io.File
import java.io.FileInputStream
import javafx.concurrent.Task

/**
 * Reads the first [PREVIEW_ROWS] rows of [file] through [loader], for a preview: the column names in
 * the order they first come, and each row's values in that order. With [detect], it also tells the
 * charset of the file's first bytes and, for a text file, the separator its first line uses most.
 * [comment] is the message shown while it reads.
 */
open class FileReadTask(private val file: File, private val comment: String, private val loader: AbstractLoader) : Task<Unit>() {

    /** Whether the separator and charset are detected; the loader's own stand otherwise. */
    var detect: Boolean = true

    private val columns = ArrayList<String>()
    private val rows = ArrayList<List<String>>()
    private var separator: String? = null
    private var charset: String? = null

    override fun call() {
        updateMessage(comment)
        if (detect && file.isFile) detectFormat()
        val records = ArrayList<Map<String, Any>>()
        loader.addConsumer { record ->
            records.add(LinkedHashMap(record))
            record.keys.forEach { if (it !in columns) columns.add(it) }
            if (records.size >= PREVIEW_ROWS || isCancelled) loader.stop()
        }
        loader.parse()
        records.mapTo(rows) { record -> columns.map { record[it]?.toString() ?: "" } }
    }

    private fun detectFormat() {
        // An Excel file is no text: its separator and charset are its own.
        if (file.extension.equals("xlsx", ignoreCase = true)) return
        val head = FileInputStream(file).use { it.readNBytes(DETECT_BYTES) }
        charset = CharsetDetector.detect(head).name()
        val firstLine = String(head, charset(charset!!)).lineSequence().firstOrNull().orEmpty()
        separator = SEPARATORS.entries.filter { (_, char) -> firstLine.count { it == char } > 0 }
            .maxByOrNull { (_, char) -> firstLine.count { it == char } }?.key
    }

    /** The separator label the file's first line uses most, or null when not detected. */
    fun detectedSeparator(): String? = separator

    /** The name of the file's charset, or null when not detected. */
    fun detectedCharset(): String? = charset

    fun columns(): List<String> = columns

    fun rows(): List<List<String>> = rows

    companion object {
        const val PREVIEW_ROWS = 200
        private const val DETECT_BYTES = 64 * 1024

        /** The separators a text file may use, by the label the data loader shows. */
        val SEPARATORS: Map<String, Char> = linkedMapOf("," to ',', ";" to ';', "TAB" to '\t', "|" to '|')
    }
}
