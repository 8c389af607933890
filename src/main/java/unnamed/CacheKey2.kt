/*
 * Serves as a value key made of a folder path, a file time and a watch generation, so a change in
 * any one of the three gives a different key.
 */
package unnamed

import java.nio.file.Path
import java.nio.file.attribute.FileTime

class CacheKey2(
    private val folder: Path,
    private val indexModifiedTime: FileTime,
    private val watchGeneration: Long
) {

    /**
     * Combines all three fields with the usual multiply-by-31 scheme, matching equals so that
     * equal keys always hash alike.
     */
    override fun hashCode(): Int {
        var result = folder.hashCode()
        result = result * 31 + indexModifiedTime.hashCode()
        result = result * 31 + watchGeneration.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is CacheKey2 -> false
            folder != other.folder -> false
            indexModifiedTime != other.indexModifiedTime -> false
            watchGeneration != other.watchGeneration -> false
            else -> true
        }
    }

    override fun toString(): String {
        return "Key(folder=$folder, " +
            "indexModifiedTime=$indexModifiedTime, " +
            "watchGeneration=$watchGeneration)"
    }
}
