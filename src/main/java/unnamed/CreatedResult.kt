package unnamed

import java.nio.file.Path

/** A new config file was created (did not exist before). */
internal data class CreatedResult(private val file: Path, val shown: String) : ConfigureResult {

    /**
     * Path is shown for display; `file` stays private.
     */
    override fun toString(): String = "Created(file=$file, shown=$shown)"
}
