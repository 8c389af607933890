package unnamed

/** A [java.io.FileInputStream] that also carries the file's [length]. */
class SizedFileInputStream(private val file: java.io.File) : java.io.FileInputStream(file) {
    /**
     * Length is read once at construction and does not follow later changes to the file.
     */
    val length: Long = file.length()
    override fun toString(): String = file.toString()
}
