package unnamed

import java.nio.file.Path

/** An existing config file was updated (a backup is made first). */
internal data class WrittenResult(private val file: Path, val shown: String) : ConfigureResult {

    /**
     * The backup is taken before this result is produced.
     */
    override fun toString(): String = "Written(file=$file, shown=$shown)"
}
