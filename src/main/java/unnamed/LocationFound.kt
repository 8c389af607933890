/*
 * Move status holding a found file, printed with the label At.
 */
package unnamed

import java.nio.file.Path

internal data class LocationFound(val file: Path) : MoveStatus {
    override fun toString(): String = "At(file=$file)"
}
