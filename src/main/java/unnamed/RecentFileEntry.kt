/*
 * Describes a recently opened file, with an optional database id and last-open time in epoch
 * milliseconds.
 */
package unnamed

import java.io.File

data class RecentFileEntry(
    val name: String,
    val file: File,
    val dbId: String?,
    val lastOpenedEpochMillis: Long?,
) {
    val fileLocation: File
        get() = file

    override fun toString(): String =
        "HistoryFile(name=$name, file=$file, dbId=$dbId, lastOpenedEpochMillis=$lastOpenedEpochMillis)"
}
